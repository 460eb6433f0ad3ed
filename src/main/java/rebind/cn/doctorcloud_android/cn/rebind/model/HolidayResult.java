package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 节假日数据返回的实体对象
 */

public class HolidayResult {


    /**
     * data : ["2016-01-05","2016-01-06","2016-01-07"]
     * success : true
     */

    List<String> data;

}
