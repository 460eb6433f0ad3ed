/*
 * Gathers one day's onset and medication data for upload: the constructor gives every field except
 * medicines a non-null default, and getters and setters expose them one at a time. Durations are
 * split across three strings, and counts, weight and durations are all held as text. medicines is
 * a public field left null by the constructor.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 服药界面发作数据上传对象,上传数据参照此对象模型
 */

public class InfoRecord {

    private String occurDate;        //发作日期
    private String occurForm;        //发作形式  //多选，两个只都有时，都显示
    private String occurFormRemark;  //备注形式  //多选，两个只都有时，都显示
    private ArrayList<String> occurFormID;    //发作形式ID
    private String occurReasons;     //发作原因
    private String occurReasonRemark;//备注原因
    private ArrayList<String> occurReasonIDs;    //发作原因IDs
    private String occurLast;        //发作时长小时
    private String occurMinLast;        //发作时长分钟
    private String occurMaxLast;        //发作时长秒
    private String occurCurWeight;        //当前体重
    private String occurTimes;        //发作次数
    private String remark;                  //备注内容
    /**
     * Left null by the constructor; Medicines' fields are private, so only code inside InfoRecord
     * can fill them.
     */
    public Medicines medicines;

    /**
     * Unlike IllHistory, the date is the construction day with no five-minute offset, formatted in
     * the default time zone, e.g. "2016-04-10".
     */
    public InfoRecord() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        occurDate = sdf.format(date);
        // Numeric defaults are strings: "0" for the three duration parts and the onset count,
        // "0.0" for weight, so callers parse before doing arithmetic.
        occurLast = "0";
        occurMaxLast = "0";
        occurMinLast = "0";
        occurTimes = "0";
        occurCurWeight = "0.0";
        occurForm = "";
        occurReasons = "";
        occurFormRemark = "";
        occurReasonRemark = "";
        // Each instance gets its own lists; getOccurFormID and getOccurReasonIDs return those same
        // lists, so adding to a returned list changes this record.
        occurFormID = new ArrayList<>();
        occurReasonIDs = new ArrayList<>();
        remark = "";
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public String getOccurForm() {
        return occurForm;
    }

    public void setOccurForm(String occurForm) {
        this.occurForm = occurForm;
    }

    public ArrayList<String> getOccurFormID() {
        return occurFormID;
    }

    /**
     * Setting either list to null makes the matching getter return null afterwards.
     */
    public void setOccurFormID(ArrayList<String> occurFormID) {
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

    public String getOccurMinLast() {
        return occurMinLast;
    }

    public void setOccurMinLast(String occurMinLast) {
        this.occurMinLast = occurMinLast;
    }

    public String getOccurMaxLast() {
        return occurMaxLast;
    }

    public void setOccurMaxLast(String occurMaxLast) {
        this.occurMaxLast = occurMaxLast;
    }

    public String getOccurCurWeight() {
        return occurCurWeight;
    }

    public void setOccurCurWeight(String occurCurWeight) {
        this.occurCurWeight = occurCurWeight;
    }

    public String getOccurTimes() {
        return occurTimes;
    }

    public void setOccurTimes(String occurTimes) {
        this.occurTimes = occurTimes;
    }

    public class Medicines {
        private String medicineid;
        private String dosage;
        private String useTimes;
    }
}
