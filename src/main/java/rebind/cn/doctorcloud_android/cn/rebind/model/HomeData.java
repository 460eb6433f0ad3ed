/*
 * Holds a reply whose data carries a list of question titles, one doctor's profile and two
 * datarate numbers, while checkRequired carries five booleans that sit beside data at the top
 * level of the reply.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData extends WebResult {

    /*
        {
          "code":"1",
          "msg":"成功",
          "data":{"title":[{"titleid":1,"title":"医生你好","doctorName":"","doctorid":1,"questionTime":"2015-05-10 21:34:45","acceptFlag":0},
                            {"titleid":2,"title":"第二个 doctor","doctorName":"","doctorid":2,"questionTime":"2015-05-10 21:34:45","acceptFlag":1}],
                  "doctor":{"doctorName":"","jobTitle":"初级医生","title":"初级专家","doctorid":1,"specialize":"擅长儿科，精神病","imageUrl":""},
                  "datarateStandard":1.5,
                  "datarate":1.5
                  },
          "checkRequired":{"brainPic":false,"eHistory":false,"records":true,"mriPic":false,"medical":false}
        }
     */

    public Doctors data;
    public CheckRequired checkRequired;

    public class Doctors {
        public List<TitleInfo> title;
        public DoctorInfo doctor;
        /**
         * datarateStandard and datarate are boxed Double, so they stay null rather than 0 until
         * set, and unboxing them while null throws.
         */
        public Double datarateStandard;
        public Double datarate;

        public class TitleInfo {
            public String titleid;
            public String title;
            public String doctorid;
            public String questionTime;
            /**
             * pReadFlag has no key in the sample; the other fields repeat
             * MyQuestionTitleResult.TitleInfo.
             */
            public String pReadFlag;
            public String doctorName;
            public String acceptFlag;
        }

        public class DoctorInfo {
            public String doctorName;
            public String jobTitle;
            public String title;
            public String doctorid;
            public String specialize;
            public String imageUrl;
        }
    }
    public class CheckRequired{
        public boolean records;
        /**
         * Gson reads the JSON key eHistory into eHistoryPic; without the annotation the field
         * would only match a key named eHistoryPic.
         */
        @SerializedName("eHistory")
        public boolean eHistoryPic;
        public boolean mriPic;
        public boolean medical;
        public boolean brainPic;
    }
}
