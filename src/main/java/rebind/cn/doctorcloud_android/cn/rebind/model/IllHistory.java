/*
 * Builds one onset entry to send: the constructor fills every field with a default so nothing
 * starts null, and getters and setters then read or replace single fields. The default date and
 * time come from five minutes before construction, the duration defaults to "1" and all text
 * fields to empty strings. occurFormID is a single String here while occurReasonIDs is a list.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 发病情况实体类
 */

public class IllHistory {


    /*
    {
        "occurDate":"2016-02-01",          //发病日期      //没有则传空//
        "occurTime":"18:00",               //发病时间      //没有则传空//
        "occurFormID":[1,2],               //发作形式ID    //多选，逗号隔开//
        "occurForm":"下肢强震,身体等有",    //发作形式      //没有则传空//
        "occurReasonIDs":[],              //原因ID        //多选，逗号隔开//
        "occurReasons":"发热",             //发作原因      //多选，有上传原因就有文字描述，没有则传空//
        "occurReasonRemark":"77年生日去完之后就发生了", //发病原因备注   //没有则传空//
        "occurFormRemark":"20年一次全身抽搐",      //发病症状备注   //没有则传空//
        "occurLast":"0:01"                 //发作时长      //没有则传空//
    }
     */

    private String occurDate;
    private String occurTime;
    private String occurForm;
    private String occurFormRemark;
    private String occurFormID;
    private String occurReasonRemark;
    private ArrayList<String> occurReasonIDs;
    private String occurReasons;
    private String occurLast;

    /**
     * Formats use the device's default time zone, as SimpleDateFormat and Calendar.getInstance do
     * when given no zone.
     */
    public IllHistory() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 5 * 60 * 1000 is 300000 ms; the product fits easily in an int before it is subtracted
        // from the long millisecond clock.
        Date date = new Date(System.currentTimeMillis() - 5 * 60 * 1000);
        occurDate = sdf.format(date);
        // The formatter is replaced with a 24-hour pattern, so 6 pm becomes "18:00".
        sdf = new SimpleDateFormat("HH:mm");
        // Date and time both come from five minutes earlier. At 00:03 this gives yesterday's date
        // with 23:58.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        occurTime = sdf.format(calendar.getTime());
        // occurLast starts as "1" rather than empty, so an entry that is never edited still sends
        // that value.
        occurLast = "1";
        occurForm = "";
        occurReasons = "";
        occurFormRemark = "";
        occurReasonRemark = "";
        occurFormID = "";
        // A fresh list per instance; getOccurReasonIDs returns this same list, so adding to the
        // returned list changes this entry.
        occurReasonIDs = new ArrayList<>();
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getOccurForm() {
        return occurForm;
    }

    public void setOccurForm(String occurForm) {
        this.occurForm = occurForm;
    }

    public String getOccurFormID() {
        return occurFormID;
    }

    public void setOccurFormID(String occurFormID) {
        this.occurFormID = occurFormID;
    }

    public String getOccurReasons() {
        return occurReasons;
    }

    public void setOccurReasons(String occurReasons) {
        this.occurReasons = occurReasons;
    }

    public ArrayList<String> getOccurReasonIDs() {
        return occurReasonIDs;
    }

    /**
     * Replaces the list outright; passing null makes later getOccurReasonIDs calls return null.
     */
    public void setOccurReasonIDs(ArrayList<String> occurReasonIDs) {
        this.occurReasonIDs = occurReasonIDs;
    }

    public String getOccurLast() {
        return occurLast;
    }

    public void setOccurLast(String occurLast) {
        this.occurLast = occurLast;
    }

    public String getOccurReasonRemark() {
        return occurReasonRemark;
    }

    public void setOccurReasonRemark(String occurReasonRemark) {
        this.occurReasonRemark = occurReasonRemark;
    }

    public String getOccurFormRemark() {
        return occurFormRemark;
    }

    public void setOccurFormRemark(String occurFormRemark) {
        this.occurFormRemark = occurFormRemark;
    }
}
