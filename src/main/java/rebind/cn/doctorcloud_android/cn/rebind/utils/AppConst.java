/*
 * Holds the string keys that screens pass in Intent extras, the settings for third-party login,
 * and the upload type codes used as both an extra value and part of an upload path.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

/**
 * 常量：Intent 参数名、第三方登录、图片上传类型
 */
public class AppConst {

    /* 微信登录 / 绑定 */
    public static final String WX_UID = "WX_UID";
    /**
     * Extra keys for the phone number and verification code carried through the bind or register
     * screens.
     */
    public static final String PHONE = "PHONE";
    public static final String PHONECODE = "PHONECODE";
    public static final String TYPE_THIRD_WX = "wechat"; // 第三方类型，也是接口路径 %s/bind、%s/register

    public static final String WXAPPID = "wx0000000000000000"; // 微信开放平台 AppID（占位）
    public static final String SECRET = "00000000000000000000000000000000"; // AppSecret（占位）
    /**
     * Fixed grant value sent when swapping an authorization code for a token.
     */
    public static final String grant_type = "authorization_code";

    /* 图片查看 / 病历 */
    public static final String PARAM_IMG_URL = "PARAM_IMG_URL";
    public static final String PARAM_IMG_LIST_URL = "PARAM_IMG_LIST_URL";
    public static final String PARAM_IMG_POSITION = "PARAM_IMG_POSITION";
    public static final String PARAM_EHISTORY = "PARAM_EHISTORY";
    public static final String PARAM_FOLDER = "PARAM_FOLDER";
    public static final String PARAM_PICTYPE = "PARAM_PICTYPE";

    /* 图片上传类型：Intent 参数名，以及 picture/folder/%s 中的类型 */
    public static final String UPLOAD_TYPE = "UPLOAD_TYPE";
    /**
     * Upload types are kept as numeric strings so they can be put straight into an Intent extra
     * and into the picture/folder/%s path.
     */
    public static final String UPLOAD_TYPE_EHISTORY = "1"; // 病历
    public static final String UPLOAD_TYPE_SHEET = "2"; // 化验单
    public static final String UPLOAD_TYPE_CT = "3"; // CT
    public static final String UPLOAD_TYPE_PIC = "4"; // 脑电图
    public static final String UPLOAD_TYPE_MRI = "5"; // 磁共振
    public static final String UPLOAD_TYPE_ILL = "6"; // 发病
    public static final String UPLOAD_TYPE_OTHER = "7"; // 其他
}
