/*
 * Holds a consultation's messages in data, each ChatInfo being one message with its text, id,
 * time, both parties' names, an acceptFlag and a speaker code, all as text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 问诊聊天返回数据
 */

public class QuestionChatResult extends WebResult {


    /*
        {
          "code":"1",
          "msg":"查询成功",
          "data":[{"acceptFlag":0,"speaker":1,"recordTime":"2015-09-02 14:35:43","content":"医生你好2","contentid":8,"doctorName":"","patientName":""},
            {"acceptFlag":0,"speaker":1,"recordTime":"2015-09-02 14:36:43","content":"医生你好3","contentid":9,"doctorName":"","patientName":""},
            {"acceptFlag":0,"speaker":2,"recordTime":"2015-09-02 14:37:47","content":"你好，需要什么帮忙？","contentid":10,"doctorName":"","patientName":""},
            {"acceptFlag":0,"speaker":1,"recordTime":"2015-09-02 14:38:57","content":"我想请问一下","contentid":11,"doctorName":"","patientName":""}
          ]
        }
     */

    public List<ChatInfo> data;

    public class ChatInfo {
        public String content;
        public String contentid;
        public String patientName;
        /**
         * acceptFlag and speaker arrive as numbers but are held as strings, so compare them with
         * equals, not ==.
         */
        public String acceptFlag;
        public String recordTime;
        public String doctorName;
        /*
            0 表示 医生讲话
            1 表示 患者讲话
         */
        public String speaker;

    }
}
