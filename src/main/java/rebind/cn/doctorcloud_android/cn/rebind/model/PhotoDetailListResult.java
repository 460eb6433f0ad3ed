/*
 * Reply with one folder's name and its pictures as a list of Photo, plus code and msg from
 * WebResult.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class PhotoDetailListResult extends WebResult {


    /**
     * data : {"folderName":"未整理","checkPictures":[{"pictureid":1,"picUrl":"","picThumUrl":""}]}
     * success : true
     */

    public Info data;

    public class Info {
        public String folderName;
        public List<Photo> checkPictures;
    }
}
