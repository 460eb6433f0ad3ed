package rebind.cn.doctorcloud_android.cn.rebind.model;

/**
 * Patient base info. Every field is a String, including flags, counts and weights, so compare
 * flags as text such as "1" and "0".
 */
public class BaseInfoResult extends WebResult {
    public PatientBaseInfo data;

    /**
     * The flag fields below use "1" for yes or normal and "0" for no or abnormal, as their notes
     * say. The detail fields pair with them.
     */
    public class PatientBaseInfo {
        //    "patientid":"8a8689a7520256d9015205cd  526c0014,不发送参数，默认为本人",
        public String patientid;
        //    "patientName":"姓名",
        public String patientName;
        //    "sex":"1",男1  女0
        public String sex;
        //    "certificateType":"证上类型",
        public String certificateType;
        /**
         * These two fields have no entry in the field notes above them.
         */
        public String codeName;
        public String childid;
        //    "birthday":"2015-08-25",
        public String birthday;
        //    "guardian":"监护人",
        public String guardian;
        //    "guardianid":"",监护人身份证
        public String guardianid;
        //    "birthNo":"不能为空 表示第几胎",
        public String birthNo;
        //    "birthSeq":"不能为空  表示第几产",
        public String birthSeq;
        //    "city":"北京市",
        public String city;
        //    "cityid":"市地区号  例如：010",
        public String cityid;
        //    "province":"北京市",
        public String province;
        //    "provinceid":"省地区号  例如：110000  应根据城市获取到省，再穿过来 ",
        public String provinceid;
        //    "mobile":"手机号",
        public String mobile;
        //    "firstTimeYear":"2015",
        public String firstTimeYear;
        //    "firstTimeMonth":"08",
        public String firstTimeMonth;
        //    "firstTimeDay":"31",
        public String firstTimeDay;
        //    "langAge":"1",语言能力  1.有  0.无
        public String langAge;
        //    "headUp":"1",抬头 整型
        public String headUp;
        //    "rollOver":"1",翻 整型
        public String rollOver;
        //    "sit":"1",坐 整型
        public String sit;
        //    "walk":"1",走 整型
        public String walk;
        //    "crawl":"1",爬 1.正常 0.异常
        public String crawl;
        //    "fhx":"有无癫痫家族史  1.有  0.无",
        public String fhx;
        //    "pregnancyEvent":"是否有孕期不良事件",1.有  0.无
        public String pregnancyEvent;
        //    "pregnancyBad":"孕期不良事件详述",
        public String pregnancyBad;
        //    "perinatalEvent":"围产期异常",1.有  0.无
        public String perinatalEvent;
        //    "perinatalBad":"围产期不良事件详述",
        public String perinatalBad;
        //    "prematureBirth":"是否早产",1.有  0.无
        public String prematureBirth;
        //    "birthWeight":"出生时体重(公斤)",2Number  精确到0.001
        public String birthWeight;
        //    "headTraumaEvent":"是否有头颅外伤史",1.有  0.无
        public String headTraumaEvent;
        //    "headTraumaBad":"头颅外伤史详述",
        public String headTraumaBad;
        //    "brainDiseaseFlag":"是否有脑部疾病 ",有  0.无         以下参数，brainDiseaseFlag 为1时，必填
        public String brainDiseaseFlag;
        //    "brainDiseaseEvent":"1.脑外伤 2.中枢感染 3.脑炎 4.脑肿瘤 5. 其他",
        public String brainDiseaseEvent;
        /**
         * No sample is given for the parents' ages. GetHistoryResult shows them arriving as null.
         */
        public String fatherAge;
        public String motherAge;
    }
}
