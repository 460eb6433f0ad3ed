/*
 * One medicine row of PillRecordResult.PillRecord.medicineRecords; every value, including
 * effectiveFlag and worseFlag, is held as text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class PillOnce {

    /**
     * 抗癫痫药物
     * 丙戊酸钠
     * 1
     * 1
     * 50
     * 2次/日
     * 1
     * 0
     * 1
     */

    public String medicineTypeID;
    public String medicineTypeName;
    public String medicineName;
    public String medicineid;
    public String dosage;
    public String useTimes;
    public String effectiveFlag;
    public String worseFlag;
}
