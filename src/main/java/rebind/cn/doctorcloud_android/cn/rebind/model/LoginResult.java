/*
 * Login reply with its own code and msg instead of extending WebResult; data holds patientid and
 * patientName as text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class LoginResult {

    /*
        {
          "code":"1",
          "msg":"成功登录",
          "data":{"patientid":1,"patientName":""}
        }
     */

    public String code;
    public String msg;
    public LoginPatientResult data;

    public class LoginPatientResult {
        public String patientid;
        public String patientName;
    }
}
