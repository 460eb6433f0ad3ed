/*
 * Picture id, full and thumbnail URLs, plus an isSelected flag that starts false.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class Photo {


    /**
     * pictureid : 1
     * picUrl :
     */

    public String pictureid;
    public String picUrl;
    public String picThumUrl;

    /*
        自定义私有数据
     */

    public boolean isSelected;

}
