/*
 * Models a record reply holding lists of onset records and pictures.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

//获取电子病历结果
public class EhistoryResult extends WebResult {
    public EhistoryDetail data;

    public class EhistoryDetail{
//        {"onsetRecord":[],"pictureRecord":[{"pictureid":"8a8689a751a8dd4f0151a8e7a1760002","picUrl":"aaa","picType":"1"}]}}
        public List<OnsetRecord> onsetRecord;
        /**
         * picThumUrl is absent from the sample picture entry.
         */
        public List<EhistoryPhoto> pictureRecord;
    }
}
