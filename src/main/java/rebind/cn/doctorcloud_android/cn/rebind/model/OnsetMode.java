/*
 * Onset mode id and name, like IllForm without its selected flag.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class OnsetMode {

    public String onsetModeID;
    public String onsetModeName;

}
