/*
 * Lists regions as name and id pairs in data; the sample's ids run from 1 to 11.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class RegionResult extends WebResult {

    /**
     * code : 1
     * msg : 查询成功
     * data : [{"regionName":"中国汉族","regionid":1},{"regionName":"中国少数民族","regionid":2},{"regionName":"日本","regionid":3},{"regionName":"韩国","regionid":4},{"regionName":"欧洲","regionid":5},{"regionName":"非洲","regionid":6},{"regionName":"印度裔","regionid":7},{"regionName":"美洲","regionid":8},{"regionName":"澳洲","regionid":9},{"regionName":"混血","regionid":10},{"regionName":"其他未知","regionid":11}]
     */

    public List<Region> data;

    /**
     * regionid arrives as a number but is held as a string, so compare ids with equals.
     */
    public class Region {
        public String regionName;
        public String regionid;
    }
}
