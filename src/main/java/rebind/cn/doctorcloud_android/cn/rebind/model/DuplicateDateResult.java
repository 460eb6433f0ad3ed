/*
 * Models a reply holding two date ranges, duplicateBeginDate and duplicateEndDate, each a begin
 * and end string.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class DuplicateDateResult extends WebResult {
//"data":{
//    "duplicateBeginDate":{
//        "beginDate":"2015-08-01",
//        "endDate":"2015-08-30"
//        },
//    "duplicateEndDate":{
//        "beginDate":"2015-08-01",
//        "endDate":"2015-08-30"
//        }
  public Info data;
    public class Info{
        public Date duplicateBeginDate;
        public Date duplicateEndDate;
    }

    /**
     * Inside this class the name Date means this nested type, not java.util.Date.
     */
    public class Date{
//        "beginDate":"2015-08-01",
        public String beginDate;
//        "endDate":"2015-08-30"
        public String endDate;
    }
}
