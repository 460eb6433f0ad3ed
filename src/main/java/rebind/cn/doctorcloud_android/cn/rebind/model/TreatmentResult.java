/*
 * Wraps treatment periods: data holds a list whose entries each carry a recordid, begin and end
 * dates, a controlEffect text and the drugs of that period.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class TreatmentResult extends WebResult {


    /**
     * data : [{"beginDate":"2016-01-01","endDate":"2016-04-10","treatmentMedicine":[{"medicineTypeID":1,"medicineTypeName":"抗癫痫药物","medicineName":"苯妥英钠","medicineid":101,"dosage":20,"medicationTimes":"3次/日"},{"medicineTypeID":3,"medicineTypeName":"抗精神病，疾病药物","medicineName":"苯巴比妥","medicineid":201,"dosage":10,"medicationTimes":"3次/日"}]},{"beginDate":"2016-01-01","endDate":"2016-03-01","treatmentMedicine":[{"medicineTypeID":1,"medicineTypeName":"抗癫痫药物","medicineName":"乙琥胺","medicineid":102,"dosage":20,"medicationTimes":"3次/日"},{"medicineTypeID":3,"medicineTypeName":"抗精神病，疾病药物","medicineName":"拉莫三嗪","medicineid":202,"dosage":10,"medicationTimes":"3次/日"}]}]
     */

    public TreatmentInfo data;

    /**
     * Inside this file TreatmentInfo means this nested class, which hides the top-level
     * TreatmentInfo; its only field is the period list.
     */
    public class TreatmentInfo {


        public List<TreatmentMedicine> treatmentMedicine;

        public class TreatmentMedicine {
            public String recordid;
            public String beginDate;
            public String endDate;
            public String controlEffect;
            /**
             * Same key name as the outer list, one level deeper; holds the period's drugs.
             */
            public List<TreatmentMedicineInfo> treatmentMedicine;

        }
    }
}
