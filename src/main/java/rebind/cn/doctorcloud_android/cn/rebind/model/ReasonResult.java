/*
 * Lists reasons as id and name pairs; Reason is also used by OnsetRecord and
 * IllHistoryDetailResult.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class ReasonResult extends WebResult {


    /**
     * data : [{"reasonid":2,"reasonName":"发热"}]
     */

    public List<Reason> data;

    public class Reason {
        public String reasonid;
        public String reasonName;
    }
}
