/*
 * Models the reply for one patient's full case history: data bundles the patient's profile,
 * epilepsy history, physical exam, development assessment and a list of treatment periods, while
 * code and msg come from WebResult. Every nested type is a plain holder of public fields, and
 * nearly every value is a String even where the sample sends numbers, such as birthWeight 4000.2
 * or motherAge 35, so callers parse them before any arithmetic. Treatment data nests twice:
 * data.treatmentMedicine holds periods, and each period's own treatmentMedicine holds its
 * TreatmentMedicineInfo drugs.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 病患史指定病例返回的实体类
 */

public class HistoryResult extends WebResult {

    /**
     * code : 1
     * data : {"patient":{"doctorName":"","doctorid":1,"recordTime":"2015-09-01","patientid":4,"patientName":"","sex":"男","birthSeq":1,"birthWeight":4000.2,"birthday":"2012-06-01","birthNo":"","headUp":"3月","langAge":"10月","crawl":"2岁","sit":"3岁","walk":"5岁","prematureBirth":"0-按月","perinatalBad":1,"perinatalEvent":"","headTraumaBad":1,"headTraumaEvent":"","pregnancyBad":1,"pregnancyEvent":"","fhx":"有","brainDiseaseFlag":"0","fhxEvent":"","brainDiseaseEvent":"","motherAge":35,"fatherAge":40,"mobile":null},"epilepsyHistory":{"onsetModeID":[1,2],"onsetModeName":"局灶运动性发作","onsetTypeName":"","onsetRate":"一周","thermosensitivity":1,"firstTimeYear":"1999","firstTimeMonth":"2"},"physicalExam":{"recordid":1,"patientid":4,"recordTime":"2015-09-01","headCirc":50.2,"muscularTension":"正常","tendonJerk":"正常","ataxia":"正常","animalForce":"正常","deformity":"0-否","pathologicalSign":"0-否"},"development":{"recordid":1,"patientid":4,"recordTime":"2015-09-01","gesell":2,"iQ":95.2,"autism":"22分","autismScore":"22分","retardation":"0-否","dysgnosia":"0-否","langAbility":"语言可交流","rollOver":"受模型营销因子的","headUp":"是","langUnderstanding":"sdasdasd dasd sdding","langAge":"dsada","walk":"会快走了","sit":"牙牙","crawl":""},"treatmentMedicine":[{"beginDate":"2016-01-01","endDate":"2016-04-10","treatmentMedicine":[{"medicineTypeID":1,"medicineTypeName":"抗癫痫药物","medicineName":"苯妥英钠","medicineid":101,"dosage":20,"medicationTimes":"3次/日"},{"medicineTypeID":3,"medicineTypeName":"抗精神病，疾病药物","medicineName":"苯巴比妥","medicineid":201,"dosage":10,"medicationTimes":"3次/日"}]},{"beginDate":"2016-01-01","endDate":"2016-03-01","treatmentMedicine":[{"medicineTypeID":1,"medicineTypeName":"抗癫痫药物","medicineName":"乙琥胺","medicineid":102,"dosage":20,"medicationTimes":"3次/日"},{"medicineTypeID":3,"medicineTypeName":"抗精神病，疾病药物","medicineName":"拉莫三嗪","medicineid":202,"dosage":10,"medicationTimes":"3次/日"}]}]}
     * msg : 成功
     */

    public Info data;

    /**
     * Java leaves these references null until something assigns them, so check each section before
     * use.
     */
    public class Info {
        public Patient patient;
        public EpilepsyHistory epilepsyHistory;
        public PhysicalExam physicalExam;
        public Development development;
        /**
         * List of treatment periods; see TreatmentMedicine below for the inner drug list that
         * reuses this key name.
         */
        public List<TreatmentMedicine> treatmentMedicine;
    }

    public class Patient {
        /**
         * doctorName :
         * doctorid : 1
         * recordTime : 2015-09-01
         * patientid : 4
         * patientName :
         * sex : 男
         * birthSeq : 1
         * birthWeight : 4000.2
         * birthday : 2012-06-01
         * birthNo :
         * headUp : 3月
         * langAge : 10月
         * crawl : 2岁
         * sit : 3岁
         * walk : 5岁
         * prematureBirth : 0-按月
         * perinatalBad : 1
         * perinatalEvent :
         * headTraumaBad : 1
         * headTraumaEvent :
         * pregnancyBad : 1
         * pregnancyEvent :
         * fhx : 有
         * brainDiseaseFlag : 0
         * fhxEvent :
         * brainDiseaseEvent :
         * motherAge : 35
         * fatherAge : 40
         * mobile : null
         */
        public String recordTime;
        /**
         * Identifiers and ages arrive as numbers in the sample, such as patientid 4, but are
         * stored as text.
         */
        public String patientid;
        public String patientName;
        public String sex;
        public String birthSeq;
        public String birthWeight;
        public String birthday;
        public String birthNo;
        /**
         * Milestone fields keep free text with units, e.g. headUp "3月" or walk "5岁", so they
         * cannot be compared as numbers without parsing.
         */
        public String headUp;
        public String langAge;
        public String crawl;
        public String sit;
        public String walk;
        /**
         * Values such as "0-按月" appear as a code and a label joined by a hyphen.
         */
        public String prematureBirth;
        /**
         * The sample sends perinatalBad, headTraumaBad and pregnancyBad as the number 1, each
         * followed by a matching Event text field.
         */
        public String perinatalBad;
        public String perinatalEvent;
        public String headTraumaBad;
        public String headTraumaEvent;
        public String pregnancyBad;
        public String pregnancyEvent;
        public String fhx;
        public String brainDiseaseFlag;
        public String fhxEvent;
        public String brainDiseaseEvent;
        public String motherAge;
        public String fatherAge;
        /**
         * mobile is null in the sample, so expect it to be null here too.
         */
        public String mobile;
    }

    /**
     * onsetModeID is a list because the sample sends several ids, e.g. [1,2], while onsetModeName
     * is one text; the first onset date is split into firstTimeYear and firstTimeMonth strings
     * such as "1999" and "2".
     */
    public class EpilepsyHistory {
        /**
         * onsetModeID : [1,2]
         * onsetModeName : 局灶运动性发作
         * onsetTypeName :
         * onsetRate : 一周
         * thermosensitivity : 1
         * firstTimeYear : 1999
         * firstTimeMonth : 2
         */
        public ArrayList<String> onsetModeID;
        public String onsetModeName;
        public String onsetTypeName;
        public String onsetRate;
        public String thermosensitivity;
        public String firstTimeYear;
        public String firstTimeMonth;
    }

    /**
     * Exam findings as text; headCirc arrives as 50.2 and the yes/no items as hyphenated codes
     * like "0-否".
     */
    public class PhysicalExam {
        /**
         * recordid : 1
         * patientid : 4
         * recordTime : 2015-09-01
         * headCirc : 50.2
         * muscularTension : 正常
         * tendonJerk : 正常
         * ataxia : 正常
         * animalForce : 正常
         * deformity : 0-否
         * pathologicalSign : 0-否
         */
        public String recordid;
        public String patientid;
        public String recordTime;
        public String headCirc;
        public String muscularTension;
        public String tendonJerk;
        public String ataxia;
        public String animalForce;
        public String deformity;
        public String pathologicalSign;
    }

    /**
     * autism and autismScore both hold text like "22分" in the sample, and gesell arrives as a
     * number but is held as a string.
     */
    public class Development {
        /**
         * recordid : 1
         * patientid : 4
         * recordTime : 2015-09-01
         * gesell : 2
         * iQ : 95.2
         * autism : 22分
         * autismScore : 22分
         * retardation : 0-否
         * dysgnosia : 0-否
         * langAbility : 语言可交流
         * rollOver : 受模型营销因子的
         * headUp : 是
         * langUnderstanding : sdasdasd dasd sdding
         * langAge : dsada
         * walk : 会快走了
         * sit : 牙牙
         * crawl :
         */
        public String recordid;
        public String patientid;
        public String recordTime;
        public String gesell;
        public String iQ;
        public String autism;
        public String autismScore;
        public String retardation;
        public String dysgnosia;
        public String langAbility;
        public String rollOver;
        public String headUp;
        public String langUnderstanding;
        public String langAge;
        public String walk;
        public String sit;
        public String crawl;
    }

    /**
     * One treatment period; its treatmentMedicine list shares the name of Info.treatmentMedicine
     * but holds TreatmentMedicineInfo drugs, so
     * data.treatmentMedicine.get(0).treatmentMedicine.get(1) is the second drug of the first
     * period.
     */
    public class TreatmentMedicine {
        /**
         * beginDate : 2016-01-01
         * endDate : 2016-04-10
         * treatmentMedicine : [{"medicineTypeID":1,"medicineTypeName":"抗癫痫药物","medicineName":"苯妥英钠","medicineid":101,"dosage":20,"medicationTimes":"3次/日"},{"medicineTypeID":3,"medicineTypeName":"抗精神病，疾病药物","medicineName":"苯巴比妥","medicineid":201,"dosage":10,"medicationTimes":"3次/日"}]
         */
        public String controlEffect;
        public List<TreatmentMedicineInfo> treatmentMedicine;
    }

}
