/*
 * One treatment period with begin and end dates, a controlEffect text and its drugs as
 * TreatmentMedicineInfo; TreatmentResult declares a nested class of the same name with another
 * shape.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class TreatmentInfo {


    /**
     * beginDate : 2016-01-01
     * endDate : 2016-04-10
     * treatmentMedicine : [{"medicineTypeID":1,"medicineTypeName":"抗癫痫药物","medicineName":"苯妥英钠","medicineid":101,"dosage":20,"medicationTimes":"3次/日"},{"medicineTypeID":3,"medicineTypeName":"抗精神病，疾病药物","medicineName":"苯巴比妥","medicineid":201,"dosage":10,"medicationTimes":"3次/日"}]
     */

    public String beginDate;
    public String endDate;
    public String controlEffect;
    public List<TreatmentMedicineInfo> treatmentMedicine;

}
