/*
 * Lists certificate types as code and name pairs; SelectCertificateDialog shows them in a spinner
 * and stores the picked code and name.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

//卡类型
public class CertificateResult extends WebResult {
    //{"errorcode":null,"errormsg":null,"isSuccess":true,
    //"data":[{"code":"0","name":"户口簿"},
    //{"code":"1","name":"身份证"},
    //{"code":"2","name":"军官证"},
    //{"code":"3","name":"护照"},
    //{"code":"4","name":"台湾居民来往大陆通行证"},
    //{"code":"5","name":"其他"}]}
    public List<Certificate> data;
    public class Certificate{
        public String code;
        public String name;
    }
}
