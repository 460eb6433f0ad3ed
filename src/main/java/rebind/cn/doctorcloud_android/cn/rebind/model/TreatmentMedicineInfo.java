/*
 * One drug within a treatment period; worseFlag and effectiveFlag start as "0" for any instance
 * made with new.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class TreatmentMedicineInfo {
    //分类ID
    public String medicineTypeID;
    //分类名称
    public String medicineTypeName;
    //药物名称
    public String medicineName;
    //药物ID
    public String medicineid;
    //剂量
    public String dosage;
    //服药时间
    public String medicationTimes;
    //没有作用0-是1-否
    public String worseFlag = "0";
    //有副作用0-是1-否
    public String effectiveFlag = "0";
}
