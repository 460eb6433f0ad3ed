/*
 * Base of most reply classes here: a code and a msg string.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class WebResult {

    public String code;
    public String msg;
}
