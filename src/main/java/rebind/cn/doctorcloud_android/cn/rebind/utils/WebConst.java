/*
 * Holds the HTTP endpoint templates the app calls. Each URL joins a base address, a module segment
 * and a path, and the join happens once, when the class is initialised. Most templates contain %s
 * placeholders that callers fill with String.format in left-to-right order, as WXEntryActivity
 * does for the WeChat OAuth URLs. Three bases can be overridden through JVM system properties: the
 * backend API, the push-message service and the WeChat API. Every derived field keeps whatever its
 * base held at initialisation.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

public class WebConst {
    /**
     * Compared with the code field of parsed server replies; WLogin in WXEntryActivity treats an
     * equal code as a successful login.
     */
    public static String MSG_SUCCESS = "0";

    /* 数据请求地址 */

    public static String BaseUrl = System.getProperty("doctorcloud.baseUrl", "http://api.example:8181/WLYAppPatient/");
    /**
     * Base for the push-message endpoints only. Like BaseUrl, its property must be set before this
     * class is first loaded to take effect.
     */
    public static String ScienceUrl = System.getProperty("doctorcloud.scienceUrl", "http://203.0.113.10:8080/");

    /**
     * Takes one argument: String.format(JPushHistory, "42") gives ScienceUrl +
     * "science/paper/answer/42/push".
     */
    public static String JPushHistory = ScienceUrl + "science/paper/answer/%s/push"; //极光推送信息列表 patientid

    public static String JPushChangeStatus = ScienceUrl + "science/paper/answer/%s/read"; //极光推送信息阅读更新 tid


    /* UserModule 用户 */
    public static String UserModule = "user/";

    /**
     * This template, Register and Login carry no %s, so they can be used without formatting.
     */
    public static String GetVerifyCode = BaseUrl + UserModule + "code";//获取验证码 mobileNumber
    public static String Register = BaseUrl + UserModule + "register";  //注册 fullInfo
    public static String Login = BaseUrl + UserModule + "login";    //登录 mobileNumber+pwd
    /**
     * The single %s sits between patients/ and /password, so formatting with "7" gives BaseUrl +
     * "user/patients/7/password/forget".
     */
    public static String ForgetPWD = BaseUrl + UserModule + "patients/%s/password/forget";  //忘记密码 mobileNumber+pwd
    public static String ChangePWD = BaseUrl + UserModule + "patients/%s/password/alter"; //登录后修改密码 oldPassword+pwd
    public static String GetPatientInfo = BaseUrl + UserModule + "patients/%s/info"; //获取个人详细信息 patientid
    public static String ChangePatientInfo = BaseUrl + UserModule + "patients/%s/info/update";//修改个人详细信息fullinfo
    public static String Booking = BaseUrl + UserModule + "patients/%s/registration/apply";//导诊
    public static String GetCertificate = BaseUrl + UserModule + "patients/certificate";//获取所有状态
    public static String BookingHopeDate = BaseUrl + UserModule + "patients/%s/registration/apply/date"; //预约具体时间信息
    /**
     * Built from BaseUrl without UserModule, so it resolves to BaseUrl +
     * "patients/registration/holiday"; it has no placeholder.
     */
    public static String GetHoliday = BaseUrl + "patients/registration/holiday"; //推荐时间
    /* PatientModule 患者 */
    public static String PatientModule = "patients/";

    /**
     * Has two placeholders, both directly after PatientModule: format(IllHistoryChart, "5", "9")
     * gives ".../patients/5/9/period/record". Swapping the arguments swaps the path segments.
     */
    public static String IllHistoryChart = BaseUrl + PatientModule + "%s/%s/period/record"; //疾病描述
    public static String IllHistory = BaseUrl + PatientModule + "%s/onset/record"; //获取所有的患病史
    public static String GetAllForms = BaseUrl + PatientModule + "onsetmode/all"; //获取所有的形式
    public static String GetAllReasons = BaseUrl + PatientModule + "reason/all"; //获取所有的诱因
    public static String AddIllHistory = BaseUrl + PatientModule + "%s/onset/add"; //增加患者病史
    /**
     * The first argument follows patients/ and the second sits between onset/ and /mark, e.g.
     * patients/5/onset/12/mark.
     */
    public static String DeleteIllHistory = BaseUrl + PatientModule + "%s/onset/%s/mark"; //删除症状的病史
    public static String IllHistoryDetail = BaseUrl + PatientModule + "%s/onset/%s/detail"; //获取具体的病史记录
    public static String CheckInfoExist = BaseUrl + PatientModule + "%s/exist/info"; //判断患者信息是否存在
    public static String wordExplain = BaseUrl + "word/info"; //text

    public static String PillHistory = BaseUrl + PatientModule + "%s/medicinerecord/all"; //获取所有的用药记录
    public static String DeletePillHistory = BaseUrl + PatientModule + "%s/medicinerecord/%s/mark"; //删除一些用药记录
    public static String GetAllPills = BaseUrl + PatientModule + "disease/%s/medicine/all"; //获取患者所有的药品
    public static String AddPillHistory = BaseUrl + PatientModule + "%s/medicinerecord/add"; //添加新的用药

    public static String GetAllPillReasons = BaseUrl + "system/disease/%s/resource"; //获取所有症状
    public static String GetPillReasonsDate = BaseUrl + PatientModule + "%s/flag/record"; //获取症状所有的就诊时间
    public static String GetPillReasonsDateInfo = BaseUrl + PatientModule + "%s/flag/record/info";//获取症状所有的就诊时间info
    public static String GetPillReasonsDateDetail = BaseUrl + PatientModule + "%s/record/%s"; //获取症状就诊时间具体的详情
    public static String EditPillReasonsInfo = BaseUrl + PatientModule + "%s/%s/record/modify"; //编辑症状的就诊时间
    public static String AddPillReasonsInfo = BaseUrl + PatientModule + "%s/%s/record/add"; //新增症状就诊详细
    public static String DeletePillReasonsDate = BaseUrl + PatientModule + "%s/record/%s/delete"; //删除一些就诊时间
    public static String DeleteTreatment = BaseUrl + PatientModule + "%s/treatment/delete"; //删除一些诊治记录
    public static String GetPicDirectory = BaseUrl + PatientModule + "%s/picture/folder/%s"; //获取所有图谱文件夹
    public static String AddPicDirectory = BaseUrl + PatientModule + "%s/picture/folder/%s/add"; //增加图谱文件夹
    /**
     * Needs three arguments in path order; String.format throws MissingFormatArgumentException if
     * fewer are supplied.
     */
    public static String DelPicDirectory = BaseUrl + PatientModule + "%s/picture/folder/%s/%s/delete"; //删除一些图谱文件夹
    public static String GetPicDetail = BaseUrl + PatientModule + "%s/picture/folder/%s/%s/pictures"; //获取文件夹的图片
    public static String AddPic = BaseUrl + PatientModule + "%s/picture/upload"; //上传图片

    /**
     * The second %s becomes the picurl query value. String.format inserts it verbatim, so
     * characters such as & or spaces must already be URL-encoded.
     */
    public static String GetPic = BaseUrl + PatientModule + "%s/picture/picurl?picurl=%s"; //获取图片
    public static String DelPics = BaseUrl + PatientModule + "%s/picture/folder/%s/%s/pictures/delete"; //批量删除图片
    public static String GetHistoryDetail = BaseUrl + PatientModule + "%s/medical/detail"; //获取文页信息
    public static String AddHistoryDetail = BaseUrl + PatientModule + "%s/medicalrecord/new/add"; //添加文页信息
    public static String GetCompleteHistoryDetail = BaseUrl + PatientModule + "%s/medical/history/detail"; //查看既往史
    public static String GetMedicalDetail = BaseUrl + PatientModule + "%s/medical/new/develop"; //查看诊治详情
    public static String AddCompleteHistoryDetail = BaseUrl + PatientModule + "%s/medicalrecord/history/add";//新增既往史信息
    public static String AddMedicalDetail = BaseUrl + PatientModule + "%s/medical/newdevelop/add";//添加诊治详情

    public static String TreatmentShow = BaseUrl + PatientModule + "%s/treatment/all/show"; //最近的诊治记录
    public static String AddTreatment = BaseUrl + PatientModule + "%s/treatment/new/add"; //新增诊治记录
    public static String TreatmentCheckDate = BaseUrl + PatientModule + "%s/treatment/check/date"; //诊治时间检查

    public static String GetBookingSuccess = BaseUrl + PatientModule + "%s/registration/auditorder"; //获取已通过审核的挂号
    public static String DeleteBooking = BaseUrl + PatientModule + "%s/registration/%s/revoke"; //删除预约

    public static String GetDate = BaseUrl + PatientModule + "%s/activity"; //获取所有记录日期
    public static String GetDetailByDate = BaseUrl + PatientModule + "%s/activity/%s"; //按时间获取所有记录

    /* RegistrationModule 挂号 */
    public static String RegistrationModule = "registration/";

    /**
     * Both placeholders follow registration/, e.g. format(GetBookingInfo, "3", "8") gives
     * ".../registration/3/8/info".
     */
    public static String GetBookingInfo = BaseUrl + RegistrationModule + "%s/%s/info"; //挂号具体描述
    public static String GetBookingInfoHopeDate = BaseUrl + RegistrationModule + "%s/%s/info/hope/date"; //挂号期望日期描述

    /* 获取地区 */
    public static String RegionModule = "regions/%s";

    /**
     * The placeholder is inside RegionModule itself, so GetRegions takes one argument:
     * format(GetRegions, "0") gives BaseUrl + "regions/0".
     */
    public static String GetRegions = BaseUrl + RegionModule;

    /* HospitalModule 医院 */
    public static String HospitalModule = "hospital/";

    public static String GetDoctor = BaseUrl + HospitalModule + "%s/doctor";
    public static String GetDoctorInfo = BaseUrl + HospitalModule + "%s/doctor/info"; //doctorId

    /* 首页 */
    public static String HomeData = BaseUrl + PatientModule + "%s/home/data";

    /* 问题贴 */
    public static String HotQuestion = BaseUrl + "disease/%s/question/top"; //获取热门问题id:疾病id
    public static String SearchQuestion = BaseUrl + "disease/%s/question"; //搜索问题id:疾病id
    public static String GetAnswer = BaseUrl + PatientModule + "%s/title/%s/content"; //获取回答信息patientid:problemid
    public static String AddQuestion = BaseUrl + PatientModule + "%s/title/add"; //增加问题贴
    public static String QuestDoctor = BaseUrl + PatientModule + "%s/doctor"; //问诊医生
    public static String QuestDoctorDetail = BaseUrl + "doctor/%s/info";
    public static String GetMyQuestion = BaseUrl + PatientModule + "%s/title";
    public static String AddContent = BaseUrl + PatientModule + "title/%s/content/add";
    /**
     * The two placeholders are in different places: the first follows patients/ and the second
     * follows disease/.
     */
    public static String HTMLTop = BaseUrl + PatientModule + "%s/disease/%s/question/top/web";
    public static String HTMLTitle = BaseUrl + PatientModule + "%s/title/%s/content/web";

    /* 版本 */
    public static String Version = BaseUrl + "version/%s/check";

    /*
    微信登录*/
    public static String WXLogin = BaseUrl + "wechat/login";  //微信登录

    /**
     * Built directly on BaseUrl, with the %s as the first path segment and no module prefix.
     */
    public static String WXBind = BaseUrl + "%s/bind"; //微信升级
    public static String WXRegister = BaseUrl + "%s/register"; //微信完善信息
    public static String GetRequiredInfo = BaseUrl + "user/patients/%s/required/detail/info"; //掌心号
    /*微信*/
    public static String WXApiUrl = System.getProperty("doctorcloud.wxApiUrl", "https://api.weixin.qq.com/");


    /* 获取access_token
    grant_type为authorization_code */
    public static String GetAccessToken = WXApiUrl + "sns/oauth2/access_token?" //路径
            + "appid=%s&"//appid，登录应用APPID
            + "secret=%s&" //secret，应用密钥AppSecret
            + "code=%s&" //code，微信返回的code
            + "grant_type=authorization_code";

    /* 获取用户信息
    access_token：接口调用凭证
    openid：授权用户唯一标识 */
    public static String GetUserInfo = WXApiUrl + "sns/userinfo?"
            + "access_token=%s&"
            + "openid=%s";

    /* 检验授权凭证是否有效 */
    public static String CheckAccessToken = WXApiUrl + "sns/auth?"
            + "access_token=%s&" //access_token：用户授权
            + "openid=%s"; //openid：用户openid

    /* 刷新或续期access_token使用
    grant_type=	刷新access_token	refresh_token
    refresh_token 获取access_token时得到的refresh_token字符串	是	String */
    public static String RefreshAccessToken = WXApiUrl + "sns/oauth2/refresh_token?"
            + "appid=%s&"
            + "grant_type=refresh_token&"
            + "refresh_token=%s";
}
