/*
 * Holds one recorded day's details in data: the medicine-use summary, the chosen onset modes and
 * reasons, the medicines taken with dosage, and an onset summary with count and durations. Every
 * value is text, including amounts that carry units.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class RecordDateDetailResult extends WebResult {

    /**
     * data : {"useMedicine":{"curWeight":"60kg","remark":"无","useDate":"2015-09-22","recordid":"0"},
     * "onsetModes":[{"onsetModeID":1,"onsetModeName":"发作形式A"}],
     * "onsetReasons":[{"reasonid":2,"reasonName":"原因2"}],
     * "useMedicineDetails":[{"medicineid":1,"medicineName":"药物A","medicineTypeName":"A","dosage":"40mg","dosagekg":12,"useTimes":"3次/日"}],
     * "onsetInfo":{"avgDuration":"20秒","maxDuration":"31分40秒","minDuration":"23秒","onsetTimes":2,"onsetDate":"2015-09-22","onsetModeRemark":"再写一点，短暂的身体僵直了","reasonRemark":"原因备注一个","recordid":"0"}}
     */

    public Result data;

    public class Result {
        public UseMedicine useMedicine;
        public List<OnsetModes> onsetModes;
        public List<OnsetReasons> onsetReasons;
        public List<UseMedicineDetails> useMedicineDetails;
        public OnsetInfo onsetInfo;

        /**
         * curWeight keeps its unit, e.g. "60kg", so parse out the number before comparing weights.
         */
        public class UseMedicine {
            public String curWeight;
            public String remark;
            public String useDate;
            public String recordid;
        }

        public class OnsetModes {
            public String onsetModeID;
            public String onsetModeName;
        }

        public class OnsetReasons {
            public String reasonid;
            public String reasonName;
        }

        /**
         * dosage is text with a unit such as "40mg", while dosagekg arrives as the bare number 12;
         * both are held as strings.
         */
        public class UseMedicineDetails {
            public String medicineid;
            public String medicineName;
            public String medicineTypeName;
            public String dosage;
            public String dosagekg;
            public String useTimes;
        }

        /**
         * Durations are readable text like "20秒" or "31分40秒", not seconds, so ordering them needs
         * parsing; onsetTimes arrives as a number but is held as text.
         */
        public class OnsetInfo {
            public String avgDuration;
            public String maxDuration;
            public String minDuration;
            public String onsetTimes;
            public String onsetDate;
            public String onsetModeRemark;
            public String reasonRemark;
            public String recordid;
        }
    }
}
