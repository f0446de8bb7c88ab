/*
 * Login result holding id, unregistered flag, token type and access token, all strings. It is
 * Parcelable, so it can be written to and rebuilt from a Parcel.
 */
package cc.pelvevia.novel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {

    private String id;
    private String unregistered;
    private String token_type;
    private String access_token;

    public UserBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. A change to one method
     * must be mirrored in the other, or the values shift into the wrong fields.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        unregistered = in.readString();
        token_type = in.readString();
        access_token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(unregistered);
        dest.writeString(token_type);
        dest.writeString(access_token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUnregistered() {
        return unregistered;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }
}
