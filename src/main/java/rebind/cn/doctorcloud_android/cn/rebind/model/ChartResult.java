/*
 * Models chart data: a list of entries, each with onsetOrder, onsetYear, onsetTimes and the
 * medicines list.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class ChartResult extends WebResult {

    //{"data":[
    // {"onsetOrder":"1","onsetYear":2014,"onsetTimes":"4","medicines":[{"medicineTypeID":"663049","medicineid":"89389","medicineTypeName":"ceshifeng1","medicineName":"ceshi234"}]},
    // {"onsetOrder":"0","onsetYear":2015,"onsetTimes":"3","medicines":[{"medicineTypeID":"663049","medicineid":"89389","medicineTypeName":"ceshifeng1","medicineName":"ceshi234"}]},
    // {"onsetOrder":"1","onsetYear":2015,"onsetTimes":"2","medicines":[{"medicineTypeID":"663049","medicineid":"89389","medicineTypeName":"ceshifeng1","medicineName":"ceshi234"}]},
    // {"onsetOrder":"0","onsetYear":2016,"onsetTimes":"1","medicines":[{"medicineTypeID":"663049","medicineid":"89389","medicineTypeName":"ceshifeng1","medicineName":"ceshi234"}]}
    //],"errorcode":null,"errormsg":null,"isSuccess":true}

    public List<ChartItem> data;

    public class ChartItem{
        public String onsetOrder;
        /**
         * The sample sends onsetYear as a number while onsetTimes is quoted; both are Strings
         * here, so parse them before any arithmetic.
         */
        public String onsetYear;
        public String onsetTimes;
        /**
         * Reuses PillListResult.Pill for each medicine entry rather than declaring its own type.
         */
        public List<PillListResult.Pill> medicines;
    }
}
