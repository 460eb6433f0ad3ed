/*
 * Wraps one onset record's details in data, alongside code and msg from WebResult; all values are
 * text, with the time as text such as "2016-04-10 08:40".
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 发病情况详细记录
 */

public class IllHistoryDetailResult extends WebResult {

    /*
    {
    "code":"1",
    "msg":"查询成功",
    "data":{
        "onsetModeName":"发作形式",
        "onsetTime":"2016-04-10 08:40",
        "symptom":"左半边手脚强跳，无意识丧失，平躺床上",
        "onsetHistoryID":1
        "duration":"1分钟",
        "reasons":[{"reasonid":2,"reasonName":"原因2"},{"reasonid":3,"reasonName":"原因2"}],
        "onsetModeRemark":"左半边手脚发生一半强跳",
        "reasonRemark":"原因备注"
         }
    }

     */
    public IllHistoryDetail data;

    public class IllHistoryDetail {
        public String onsetModeName;
        public String onsetTime;
        public String symptom;        //症状
        public String duration;       //发作时长
        public String onsetModeRemark;
        public String reasonRemark;
        /**
         * Reasons reuse ReasonResult.Reason, whose reasonid and reasonName match the sample's
         * keys.
         */
        public List<ReasonResult.Reason> reasons;
    }
}
