package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class PillReasonsResult extends WebResult {

    /**
     * {
     * "reasons": [
     * {
     * "reasonName": "发热",
     * "reasonid": 1
     * },
     * {
     * "reasonName": "骤寒心烦",
     * "reasonid": 3
     * },
     * {
     * "reasonName": "过于疲劳",
     * "reasonid": 2
     * },
     * {
     * "reasonName": "情绪激动",
     * "reasonid": 4
     * },
     * {
     * "reasonName": "口服抗痫药物",
     * "reasonid": 5
     * }
     * ],
     * "medicines": [
     * {
     * "medicineTypeID": 1,              //分类id
     * "medicineTypeName": "抗癫痫药物",    //分类名称
     * "medicineName": "丙戊酸钠",          //药名
     * "medicineid": 2,
     * "dosage": 100,                    //一般剂量数
     * "medicationTimes": "2次/日",         //服药频率
     * "effectiveFlag": "0",             //有效果标志 0-是  1-否
     * "worseFlag" : "1",                 //无效果^_^
     * }
     * ]
     * }
     */

    public Info data;

    /**
     * Reasons and medicines arrive together. Reason has the same fields as ReasonResult.Reason but
     * is a separate type, so the two lists cannot be mixed.
     */
    public class Info {

        public List<Reason> reasons;
        public List<Pill> medicines;

        public class Reason {
            public String reasonName;
            public String reasonid;
        }

        public class Pill {
            public String medicineTypeID;
            public String medicineTypeName;
            public String medicineName;
            public String medicineid;
            public String dosage;
            /**
             * "0" means yes and "1" means no, the reverse of the usual flag order, so compare
             * against the string.
             */
            public String effectiveFlag;
            public String worseFlag;
            /**
             * Frequency text such as "2次/日". dosage is a number in the sample but is kept as text.
             */
            public String medicationTimes;
        }
    }

}
