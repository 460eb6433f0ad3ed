/*
 * One medicine entry: medicineid, dosage and useTimes, all held as text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class Medicine {

    public String medicineid;
    public String dosage;
    public String useTimes;
}
