/*
 * Holds a push message fetch reply: a status string and messageList of Data entries, each a pushed
 * item with ids, url, title, time and read status as text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * JPush推送获取信息
 */

public class JPushInfo {

    /*{"status":"1",
    "messageList":[{
"doctorName":"",
"pushID":1,
"patientID":4,
"url":"",
"patientName":"",
"pushTime":"2016-05-05 19:32:34",
"paperType":推送试卷类型(第1位表示指定评估，，第2位表示本地评估，不限制这一次只会用到第一位),
"title":"发一个试卷给你看",
"status":"未读"
    }]}*/

    public String status;
    public List<Data> messageList;

    public class Data {
        public String doctorName;
        /**
         * pushID and patientID arrive as numbers but are kept as text.
         */
        public String pushID;
        public String patientID;
        public String url;
        public String patientName;
        public String pushTime;
        public String paperType;//推送试卷类型(第1位表示指定评估，，第2位表示本地评估，不限制这一次只会用到第一位)
        public String title;
        public String status;
    }
}
