package rebind.cn.doctorcloud_android.cn.rebind.model;

//获取电子病历日期
public class EhistoryDateResult extends WebResult {
    // {"data":["2015-08","2015-12","2016-01","2016-02","2016-03","2016-04","2016-05","2016-07"]}
    public String[] data;
}
