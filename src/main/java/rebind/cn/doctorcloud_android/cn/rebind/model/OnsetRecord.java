/*
 * Same fields as IllHistoryDetailResult.IllHistoryDetail, with reasons again reusing
 * ReasonResult.Reason.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class OnsetRecord {

    public String onsetModeName;
    public String onsetModeRemark;
    public String onsetTime;
    public String symptom;
    public String duration;
    public List<ReasonResult.Reason> reasons;
    public String reasonRemark;
}
