/*
 * One record picture: its id, full and thumbnail URLs and a type code, all strings.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

public class EhistoryPhoto {
//    {"pictureid":"8a8689a751a8dd4f0151a8e7a1760002","picUrl":"aaa","picType":"1"}
        public String pictureid;
        public String picUrl;
        public String picThumUrl;
        public String picType;
}
