/*
 * Lists question titles in data, next to code and msg from WebResult; each TitleInfo carries the
 * title, its doctor and the time it was asked.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 我的提问标题列表获取实体
 */

public class MyQuestionTitleResult extends WebResult {


    /*
        {
          "code":"1",
          "msg":"成功",
          "data":[
                    {
                      "acceptFlag":"1",
                      "questionTime":"2015-09-02 14:32:56",
                      "doctorName":"",
                      "title":"提问5",
                      "doctorid":1,
                      "titleid":5
                    },
                    {
                      "acceptFlag":"0",
                      "questionTime":"2015-09-02 14:32:56",
                      "doctorName":"",
                      "title":"提问5",
                      "doctorid":1,
                      "titleid":5
                    }
                ]
         }
     */

    public List<TitleInfo> data;

    public class TitleInfo {
        public String titleid;
        public String title;
        public String doctorName;
        public String doctorid;
        /**
         * acceptFlag arrives as text "0" or "1" in the sample, while titleid and doctorid arrive
         * as numbers but are held as strings; HomeData.Doctors.TitleInfo has the same fields plus
         * pReadFlag.
         */
        public String acceptFlag;
        public String questionTime;

    }
}
