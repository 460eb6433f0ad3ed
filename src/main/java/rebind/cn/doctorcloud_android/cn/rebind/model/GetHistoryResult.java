/*
 * Models the full medical-history reply for one patient. data is an Info bundling patient
 * background, seizure history, treatment periods, development values and a physical exam, each as
 * its own nested class. Nearly every value is a String, including ones the samples send as numbers
 * or null, so callers parse and null-check themselves. Development and DevelopmentHistory describe
 * two further development layouts, each with its own sample.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetHistoryResult extends WebResult {

    // {"patient":
    // {"patientid":"病人id",
    // "birthHeight":"身高（cm）",
    // "birthWeight":"体重",
    // "birthNo":"不能为空 表示第几胎",
    // "birthSeq":"不能为空  表示第几产",
    // "birthday":"病人实际出生日期2015-08-25",
    // "headUp":1（抬头 整型）,
    // "rollOver":1（翻 整型）,
    // "sit":1（坐 整型）,
    // "walk":1（走 整型）,
    // "crawl":1（爬 1.正常 0.异常）,
    // "langAge":1（语言能力 1.有 0.无）,
    // "fhx":"有无癫痫家族史 1.有 0.无",
    // "fhxEvent":"家族史类型  01划分，多种类型以“，”号分隔",
    // "pregnancyEvent":"是否有孕期不良事件（1.有 0.无）",
    // "pregnancyBad":"孕期不良事件详述",
    // "perinatalEvent":"围产期异常（1.有 0.无）",
    // "perinatalBad":"围产期不良事件详述",
    // "prematureBirth":"是否早产（1.有 0.无）",
    // "headTraumaEvent":"是否有头颅外伤史（1.有 0.无）",
    // "headTraumaBad":"头颅外伤史详述",
    // "brainDiseaseFlag":"是否有脑部疾病 （1.有 0.无）",
    // "brainDiseaseEvent":"1.脑外伤 2.中枢感染 3.脑炎 4.脑肿瘤 5. 其他",
    // "patientName":"病人姓名",
    // "sex":"病人性别 (1.男 0.女)",
    // "mobile":"联系方式",
    // "recordTime":病历创建时间,
    // "fatherAge":父亲年龄,
    // "motherAge":母亲年龄｝,
    // "epilepsyHistory":
    // {"onsetModeID":"01划分，多种类型以“，”号分隔",
    // "onsetModeName":"发作的形式名字",
    // "onsetModes":
    // [{"onsetModeID":"1","onsetModeName":"强直"},
    // {"onsetModeID":"2","onsetModeName":"痉挛"},]
    // }
    // "recordid":"8a8689a74fb89cd9014fc1e9526c0000",
    // "recordTime":"2015-09-02 18:00:00"
    // }


    public Info data;

    /**
     * Top level of data; treatmentMedicine is a list of periods, while the other four parts are
     * single objects.
     */
    public class Info {
        public Patient patient;
        public EpilepsyHistory epilepsyHistory;
        public List<TreatmentMedicine> treatmentMedicine;
        /**
         * Typed TDevelop, so the development block is read with TDevelop's field names.
         */
        public TDevelop development;
        public PhysicalExam physicalExam;
    }

    /**
     * Background, birth and milestone fields; flags such as fhx, pregnancyEvent and prematureBirth
     * use the 1 and 0 coding given in the class's JSON sample.
     */
    public class Patient {
        //{"birthHeight":"58.5","birthWeight":"4.32","birthNo":"1","birthSeq":"1","birthday":"2015-06-17","headUp":"1","rollOver":"1","sit":"1","walk":"0","crawl":"0","langAge":"1","fhx":"0","fhxEvent":"01,02,03","pregnancyEvent":"1","pregnancyBad":"2","perinatalEvent":"3","perinatalBad":"4","prematureBirth":"5","headTraumaEvent":"6","headTraumaBad":"7","brainDiseaseFlag":"8","brainDiseaseEvent":"9","patientName":"病人姓名","sex":"0","mobile":"联系方式","recordTime":null,"fatherAge":null,"motherAge":null}]
        public String birthNo;
        public String birthSeq;
        /**
         * birthHeight and birthWeight come as decimal strings, e.g. "58.5" and "4.32" in the
         * sample, so parse them as decimals, not integers.
         */
        public String birthHeight;
        public String birthWeight;
        public String birthday;
        public String headUp;
        public String rollOver;
        public String sit;
        public String walk;
        public String crawl;
        public String langAge;
        public String fhx;
        /**
         * Can hold several codes joined by commas, e.g. "01,02,03", so split it before matching a
         * single code.
         */
        public String fhxEvent;
        public String pregnancyEvent;
        public String pregnancyBad;
        public String perinatalEvent;
        public String perinatalBad;
        public String prematureBirth;
        public String headTraumaEvent;
        public String headTraumaBad;
        public String brainDiseaseFlag;
        public String brainDiseaseEvent;
        public String patientName;
        public String sex;
        public String mobile;
        /**
         * Kept as a String here, while DevelopmentHistory types its recordTime as java.util.Date.
         */
        public String recordTime;
        public String fatherAge;
        public String motherAge;
        public String patientid;
        /**
         * firstTimeYear and firstTimeMonth are separate strings, not one date value.
         */
        public String firstTimeYear;
        public String firstTimeMonth;
    }

    /**
     * Seizure history. The samples differ on onsetModeID, once a single number and once an array,
     * and the field is declared as a list of strings to match the array form.
     */
    public class EpilepsyHistory {
        //{"onsetModeID":1,"onsetModeName":"1,2,3","recordid":"test001","remark":"11","thermosensitivity":"11"
        // ,"sf":"11","syndrome":"11","onsetModes":[{"onsetModeID":"1","onsetModeName":"强直",
        // "reasons":[{"reasonid":"1","reasonName":"惊吓","reasonForCustom":0},
        // {"reasonid":"2","reasonName":"哦","reasonForCustom":0}], "recogonReasons":[]},
        // {"onsetModeID":"2","onsetModeName":"强直自定话","reasons":[], "recogonReasons":[]}]}

        public String lastDate;
        //{"lastDate":"2015-08","onsetModeID":["1","2"],"onsetModeName":"强直","remark":"十分","thermosensitivity":"1","sf":"1","syndrome":"1","onsetModes":[],"recordid":"8a8689a751a967090151a9813f810005"}
        public ArrayList<String> onsetModeID;

        /**
         * recordid names this history record; remark, thermosensitivity, sf and syndrome are
         * single strings.
         */
        public String recordid;
        /**
         * One sample holds several names joined by commas here, another a single name.
         */
        public String onsetModeName;
        public String remark;
        public String thermosensitivity;
        public String sf;
        public String syndrome;

        /**
         * Per the first sample, each onset mode can carry its own reasons and recogonReasons
         * lists.
         */
        public List<OnsetMode> onsetModes;
    }

    /**
     * One treatment period: the medicines used between beginDate and endDate plus its
     * controlEffect value.
     */
    public class TreatmentMedicine {
        /**
         * Same element type that TagButton renders as a medicine tag with dosage.
         */
        public List<TreatmentMedicineInfo> treatmentMedicine;
        /**
         * The bounds are strings, so compare them as dates only after parsing.
         */
        public String beginDate;
        public String endDate;
        public String controlEffect;
    }

    /**
     * Development values per skill: for skills such as talk, sport or attention there is a value
     * field and an Age field here, and Regress and RegAge fields further down.
     */
    public class TDevelop {
        //{"hearingRemark":"33","visionRemark":"333","gradesBad":"3","gradesBadAge":"33","talk":"3","talkAge":"3","sport":"3","sportAge":"3",
        // "stiffAction":"3","stiffActionAge":"3","smallAction":"3","smallActionAge":"33",
        // "intelligence":"3","intelligenceAge":"3","attention":"3","attentionAge":"33",
        // "interactBad":"3","interactBadAge":"33","hearing":"3","vision":"3","epilepsiaExist":"1","epilepsiaControl":"1",
        // "comprehensive":"3","comprehensiveAge":"3","stiffActionRegAge":null,"stiffActionRegress":"3","gradesBadRegAge":null,
        // "gradesBadRegress":"333","talkRegAge":null,"talkRegress":"33","sportRegAge":null,"sportRegress":"33","smallActionRegAge":null,
        // "smallActionRegress":"33","intelligenceRegAge":null,"intelligenceRegress":"33","attentionRegAge":null,"attentionRegress":"32",
        // "interactBadRegAge":null,"interactBadRegress":"33","dRemark":"3333",
        // "recordTime":null}
        public String recordTime;
        /**
         * hearing and vision have Remark fields but no Age fields.
         */
        public String hearingRemark;
        public String visionRemark;
        public String gradesBad;
        public String gradesBadAge;
        public String talk;
        public String talkAge;
        public String sport;
        public String sportAge;
        public String stiffAction;
        public String stiffActionAge;
        public String smallAction;
        public String smallActionAge;
        public String intelligence;
        public String intelligenceAge;
        public String attention;
        public String attentionAge;
        public String interactBad;
        public String interactBadAge;
        public String hearing;
        public String vision;
        /**
         * epilepsiaExist and epilepsiaControl are sent as "1" in the sample, coded as strings.
         */
        public String epilepsiaExist;
        public String epilepsiaControl;
        public String comprehensive;
        public String comprehensiveAge;

        /**
         * Regression fields pair with the base skill above, e.g. talkRegress and talkRegAge belong
         * to talk; the sample sends every RegAge as null.
         */
        public String stiffActionRegAge;
        public String stiffActionRegress;
        public String gradesBadRegAge;
        public String gradesBadRegress;
        public String talkRegAge;
        public String talkRegress;
        public String sportRegAge;
        public String sportRegress;
        public String smallActionRegAge;

        public String smallActionRegress;
        public String intelligenceRegAge;
        public String intelligenceRegress;
        public String attentionRegAge;
        public String attentionRegress;
        public String interactBadRegAge;
        public String interactBadRegress;
        public String dRemark;

        /**
         * Completes the Regress and RegAge pattern for comprehensive; neither field appears in the
         * sample.
         */
        public String comprehensiveRegAge;
        public String comprehensiveRegress;

        /**
         * epilepsiaType does not appear in the sample.
         */
        public String epilepsiaType;
    }

    /**
     * Physical exam values per item, all strings, tied to the patient by patientid.
     */
    public class PhysicalExam {
        //{"patientid":"test001","headCirc":"11","muscularTension":"2","tendonJerk":"3","pathologicalSign":"4","deformity":"5","ataxia":"6","animalForce":"7"}

        public String patientid;
        public String headCirc;
        public String muscularTension;
        public String tendonJerk;
        public String pathologicalSign;
        public String deformity;
        public String ataxia;
        public String animalForce;
    }

    /**
     * A separate development layout with score fields such as gesell, iq and autismScore, all
     * strings.
     */
    public class Development {
        //{"dysgnosia":"1","langUnderstanding":"3","langAbility":"2","gesell":"4","iq":"5","retardation":"6","autism":"7","autismScore":"8"}
        public String dysgnosia;
        public String langUnderstanding;
        public String langAbility;
        public String gesell;
        public String iq;
        public String retardation;
        public String autism;
        public String autismScore;
    }

    /**
     * Milestone history: each milestone has three fields, Age, RegressAge and Regress, e.g.
     * sitAge, sitRegressAge and sitRegress.
     */
    public class DevelopmentHistory {
//        {"patientid":"01","recordTime":{"date":28,"hours":11,"seconds":24,
//                "month":7,"year":115,"minutes":24,"time":1440735864000,"day":5,
//                "timezoneOffset":-480},"recordid":"1","baMaAge":"1","baMaRegressAge":"2",
//                "baMaRegress":"3","playAge":"4","playRegressAge":"5","playRegress":"6",
//                "sentenceAge":"7","sentenceRegressAge":"8","sentenceRegress":"9",
//                "halfCircleAge":"10","halfCircleRegressAge":"11","halfCircleRegress":"12",
//                "crawlAge":"13","crawlRegressAge":"14","crawlRegress":"15","nonBaMaAge":"16",
//                "nonBaMaRegressAge":"17","nonBaMaRegress":"18","walkAge":"19",
//                "walkRegressAge":"20","walkRegress":"21","laughAge":"22","laughRegressAge":"23",
//                "laughRegress":"24","oneJumpAge":"25","oneJumpRegressAge":"26","oneJumpRegress":"27",
//                "twoJumpAge":"28","twoJumpRegressAge":"29","twoJumpRegress":"30","reactionAge":"31",
//                "reactionRegressAge":"32","reactionRegress":"33","strangerAge":"34",
//                "strangerRegressAge":"35","strangerRegress":"36","runAge":"37","runRegressAge":"38",
//                "runRegress":"39","waveAge":"40","waveRegressAge":"41","waveRegress":"42",
//                "standAge":"43","standRegressAge":"44","standRegress":"45","doubleGripAge":"46",
//                "doubleGripRegressAge":"47","doubleGripRegress":"48","undressedAge":"49",
//                "undressedRegressAge":"50","undressedRegress":"51","paintAge":"52",
//                "paintRegressAge":"53","paintRegress":"54","nameAge":"55","nameRegressAge":"56",
//                "nameRegress":"57","dressAge":"58","dressRegressAge":"59","dressRegress":"60",
//                "touchAge":"61","touchRegressAge":"62","touchRegress":"63","pissAge":"64",
//                "pissRegressAge":"65","pissRegress":"66","threeColorAge":"67","threeColorRegressAge":"68",
//                "threeColorRegress":"69","thumbGraspAge":"70","thumbGraspRegressAge":"71",
//                "thumbGraspRegress":"72","sitAge":"73","sitRegressAge":"74","sitRegress":"75",
//                "rollOverAge":"76","rollOverRegressAge":"77","rollOverRegress":"78",
//                "headUpAge":"79","headUpRegressAge":"80","headUpRegress":"81","dRemark":"82"}
        public Date recordTime;
        /**
         * The sample sends recordTime, declared just above, as a structured date object rather
         * than a string, matching its java.util.Date type.
         */
        public String sitAge;
        public String sitRegressAge;
        public String sitRegress;
        public String rollOverAge;
        public String rollOverRegressAge;
        public String rollOverRegress;
        public String headUpAge;
        public String headUpRegressAge;
        public String headUpRegress;
        public String baMaAge;
        public String baMaRegressAge;
        public String baMaRegress;
        public String playAge;
        public String playRegressAge;
        public String playRegress;
        public String sentenceAge;
        public String sentenceRegressAge;
        public String sentenceRegress;
        public String halfCircleAge;
        public String halfCircleRegressAge;
        public String halfCircleRegress;
        public String crawlAge;
        public String crawlRegressAge;
        public String crawlRegress;
        public String nonBaMaAge;
        public String nonBaMaRegressAge;
        public String nonBaMaRegress;
        public String walkAge;
        public String walkRegressAge;
        public String walkRegress;
        public String laughAge;
        public String laughRegressAge;
        public String laughRegress;
        public String oneJumpAge;
        public String oneJumpRegressAge;
        public String oneJumpRegress;
        public String twoJumpAge;
        public String twoJumpRegressAge;
        public String twoJumpRegress;
        public String reactionAge;
        public String reactionRegressAge;
        public String reactionRegress;
        public String strangerAge;
        public String strangerRegressAge;
        public String strangerRegress;
        public String runAge;
        public String runRegressAge;
        public String runRegress;
        public String waveAge;
        public String waveRegressAge;
        public String waveRegress;
        public String standAge;
        public String standRegressAge;
        public String standRegress;
        public String doubleGripAge;
        public String doubleGripRegressAge;
        public String doubleGripRegress;
        public String undressedAge;
        public String undressedRegressAge;
        public String undressedRegress;
        public String paintAge;
        public String paintRegressAge;
        public String paintRegress;
        public String nameAge;
        public String nameRegressAge;
        public String nameRegress;
        public String dressAge;
        public String dressRegressAge;
        public String dressRegress;
        public String touchAge;
        public String touchRegressAge;
        public String touchRegress;
        public String pissAge;
        public String pissRegressAge;
        public String pissRegress;
        public String threeColorAge;
        public String threeColorRegressAge;
        public String threeColorRegress;
        public String thumbGraspAge;
        public String thumbGraspRegressAge;
        public String thumbGraspRegress;
        /**
         * The phrase and transmit milestones do not appear in the sample.
         */
        public String phraseAge;
        public String phraseRegressAge;
        public String phraseRegress;
        public String transmitAge;
        public String transmitRegressAge;
        public String transmitRegress;
        public String dRemark;
        public String recordid;
        public String patientid;
    }
}
