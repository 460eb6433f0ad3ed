package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class IllHistoryResult extends WebResult {


    /*
    {
  "code": "1",
  “msg":"查询成功",
  "data": [{
    "recordid": 1,
    "onsetTime": "2016-04-13 10:00",
    "duration": "1小时"
    }, {
    "recordid": 2,
    "onsetTime": "2016-04-13 08:00",
    "duration": "2分钟"
    }]
}
     */

    public List<IllHistoryGeneral> data;

    /**
     * onsetTime is "yyyy-MM-dd HH:mm" text; duration carries its unit, e.g. "2分钟".
     */
    public class IllHistoryGeneral {
        public String recordid;
        public String onsetTime;
        public String duration;
    }
}
