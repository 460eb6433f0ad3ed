/*
 * Reports what is still incomplete in three areas, pic, record and ehistory, each holding a flag,
 * a requiredStr summary and a detail list of RequiredInfo items. The three section classes have
 * identical fields but are separate types, so code cannot handle them through one type, and a
 * change to one does not reach the others.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class RequiredDetailResult extends WebResult{

    /*
        example
        {
          "code":"1","msg":"查询成功",
          "data":{
            "pic":{
                    "flag":"1",
                    "requiredStr":"脑电图照片,核磁共振照片", //这是服务器给予的信息
                    "detail":[
                        {"faultiness":"脑电图照片","required":"1"},
                        {"faultiness":"核磁共振照片","required":"0"}
                            ]
                  },
            "record":{
                    "flag":"1",
                    "requiredStr":"",//为空不管
                    "detail":[
                      {"faultiness":"评估记录","required":"1"}, //这里指的是记录需要什么
                      ...
                      ]
                },
            "ehistory":{
                    "flag":1,
                    "requiredStr":"",//为空源于前面的评估记录不完整，所以就不管该项目了确定不需要评估记录的时候需要检查该项目
                    "detail":[   //这里指的是电子病患史完整还是缺少什么，所以有can click 除非不行再补充 other choice
                      {"faultiness":"发病情况","required":"1"},
                      {"faultiness":"就诊经历","required":"1"},
                      {"faultiness":"影像记录","required":"0"}
                      ]
                  }
          }
        }
     */

    public info data;

    public class info{

        public PicRequired pic;
        public RecordRequired record;
        public EhistoryRequired ehistory;

    }
    public class PicRequired{
        public String flag;
        /**
         * requiredStr can be an empty string, as in the sample's record and ehistory sections, so
         * check for empty as well as null.
         */
        public String requiredStr;
        public List<RequiredInfo> detail;
    }

    public class RecordRequired{
        public String flag;
        public String requiredStr;
        public List<RequiredInfo> detail;
    }

    public class EhistoryRequired{
        public String flag;
        public String requiredStr;
        public List<RequiredInfo> detail;
    }

    public class RequiredInfo{
        //faultiness 症状项目  required - 0表示项目完整，1表示不完整
        public String faultiness;
        public String required;

        /**
         * The only constructor takes both values, so code can build RequiredInfo entries itself;
         * there is no no-argument constructor.
         */
        public RequiredInfo(String faultiness, String required){

            this.faultiness = faultiness;
            this.required = required;
        }
    }
}
