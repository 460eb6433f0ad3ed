/*
 * Upload reply whose data is the stored picture as a Photo.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

/**
 * 存储图片文件上传返回的图片实体类
 */

public class PhotoUploadResult extends WebResult {
    public Photo data;
}
