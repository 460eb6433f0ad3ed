/*
 * Holds the error code and message of a token-check reply.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

//检查token
public class CheckTokenResult {
    //{"errcode":"42001","errmsg":"access_token expired;rid: 54e3760e-180b-3a83"}
    public String errcode;
    public String errmsg;
}
