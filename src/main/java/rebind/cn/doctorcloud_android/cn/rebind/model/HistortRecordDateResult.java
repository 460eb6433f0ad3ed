/*
 * Holds a month's per-day record list in data, next to the code and msg inherited from WebResult.
 * Each info entry describes one recordTime day with onset and medicine flags, an onset count and
 * an average duration, all kept as strings.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 历史记录月日期数据实体类
 */

public class HistortRecordDateResult extends WebResult {

    /*
        {
            "code":"1",
            "msg":"查询成功",
            "data":[
                {
                "onsetFlag":"1",
                "medicineFlag":"0",
                "recordTime":"2016-04-10",
                "onsetTimes":3,              //当有发作标志，为发作次数。否则是空的//
                "avgDuration":50
                },
                ...
            ]
        }
     */
    public List<info> data;

    /**
     * Fields are public and also have getters and setters; both routes read and write the same
     * field, so either can be used.
     */
    public class info {
        public String medicineFlag;
        public String onsetFlag;
        public String recordTime;
        /**
         * The sample sends onsetTimes and avgDuration as numbers such as 3 and 50, but both are
         * held as text; onsetTimes is empty on days without the onset flag.
         */
        public String onsetTimes;
        public String avgDuration;

        public String getMedicineFlag() {
            return medicineFlag;
        }

        public void setMedicineFlag(String medicineFlag) {
            this.medicineFlag = medicineFlag;
        }

        public String getOnsetFlag() {
            return onsetFlag;
        }

        public void setOnsetFlag(String onsetFlag) {
            this.onsetFlag = onsetFlag;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getOnsetTimes() {
            return onsetTimes;
        }

        public void setOnsetTimes(String onsetTimes) {
            this.onsetTimes = onsetTimes;
        }

        public String getAvgDuration() {
            return avgDuration;
        }

        public void setAvgDuration(String avgDuration) {
            this.avgDuration = avgDuration;
        }
    }
}
