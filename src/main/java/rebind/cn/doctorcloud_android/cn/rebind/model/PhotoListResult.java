/*
 * Lists picture folders by name, with picCount held as text such as "1" rather than as a number.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class PhotoListResult extends WebResult {

    /**
     * data : [{"folderName":"未整理","picCount":"1"}]
     * success : true
     */

    public List<PhotoDirectory> data;

    public class PhotoDirectory {
        public String folderName;
        public String picCount;
    }
}
