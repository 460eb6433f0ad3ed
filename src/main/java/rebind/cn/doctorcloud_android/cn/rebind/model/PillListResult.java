/*
 * Lists medicines in data, each Pill with a colour, type, name, average dosage and frequency, all
 * as text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class PillListResult extends WebResult {

    /**
     * code : 1
     * msg : 查询成功
     * data : [{"rGBColor":"#FFFFFF","medicineTypeID":1,"medicineTypeName":"抗癫痫药物","averageDosage":"100","medicineTimes":"2次/日","medicineName":"丙戊酸钠"}]
     */

    public List<Pill> data;

    public class Pill {
        /**
         * Colour is a hex string such as "#FFFFFF".
         */
        public String rGBColor;
        public String medicineTypeID;
        public String medicineTypeName;
        public String averageDosage;
        public String medicineTimes;
        public String medicineName;
    }
}
