/*
 * Lists scales with time and name; finished is a String though the sample sends true and false.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class ScaleResult extends WebResult {


    /**
     * data : [{"time":"2015-09-17 21:34:47","scaleName":"面积一量","finished":false},{"time":"2015-09-15 21:34:53","scaleName":"量表二","finished":true}]
     */

    public List<ScaleInfo> data;

    public class ScaleInfo {
        public String time;
        public String scaleName;
        public String finished;
    }
}
