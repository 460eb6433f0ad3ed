/*
 * Onset mode id and name plus a boolean selected flag.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class IllForm {

    public String onsetModeID;
    public String onsetModeName;
    public boolean selected;

}
