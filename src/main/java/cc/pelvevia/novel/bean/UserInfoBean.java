/*
 * Read-only id and token pair like UserBean's, but without the unregistered flag and not
 * Parcelable.
 */
package cc.pelvevia.novel.bean;

public class UserInfoBean {

    private String id;
    private String token_type;
    private String access_token;

    public String getId() {
        return id;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }
}
