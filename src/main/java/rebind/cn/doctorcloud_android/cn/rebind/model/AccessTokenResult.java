/*
 * Holds the fields of an access-token reply plus errcode and errmsg for an error reply; every
 * value, including the numeric expires_in, is kept as a String.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class AccessTokenResult {
    //    "access_token":"ACCESS_TOKEN",
    public String access_token;
    //    "expires_in":7200,
    public String expires_in;
    //    "refresh_token":"REFRESH_TOKEN",
    public String refresh_token;
    //    "openid":"OPENID",
    public String openid;
    //    "scope":"SCOPE",
    public String scope;

    public String errcode;
    public String errmsg;
}
