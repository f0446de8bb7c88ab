/*
 * Server settings (update info, agreement texts, login types, coin name) that can be written to
 * and rebuilt from a Parcel. Constants uses this to store it in MMKV under "config".
 */
package cc.pelvevia.novel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigBean implements Parcelable {

    private String android_version_code;
    private String download_url;
    private String update_content;
    private String user_agreement;
    private String user_terms;
    private List<String> login_type;
    private String coin_name;

    public ConfigBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field must change both methods together, or a config already stored in MMKV in
     * the old layout would be misread.
     */
    protected ConfigBean(Parcel in) {
        android_version_code = in.readString();
        download_url = in.readString();
        update_content = in.readString();
        user_agreement = in.readString();
        user_terms = in.readString();
        login_type = in.createStringArrayList();
        coin_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(android_version_code);
        dest.writeString(download_url);
        dest.writeString(update_content);
        dest.writeString(user_agreement);
        dest.writeString(user_terms);
        // A null list is written as length -1, which createStringArrayList turns back into null,
        // so an absent login_type survives the round trip as null.
        dest.writeStringList(login_type);
        dest.writeString(coin_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel in) {
            return new ConfigBean(in);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public String getUser_terms() {
        return user_terms;
    }

    public List<String> getLogin_type() {
        return login_type;
    }

    public String getCoin_name() {
        return coin_name;
    }
}
