/*
 * Models the doctor list reply: each entry pairs a doctor profile with that doctor's registration
 * count and last order date, both kept as strings.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class DoctorListResult extends WebResult {
    //    {"errorcode":null,"errormsg":null,"isSuccess":true,"data":[
    // {"doctor":{"doctorid":"8a8689a7520256d9015205cd526c0014","title":"所谓","doctorName":"医生姓名","jobTitle":"主任医师",
    // "specialize":"小儿神经内科","imageUrl":"doctorimgDownload?doctorid=8a8689a7520256d9015205cd526c0014",
    // "consultingAddress":"出诊地址"},"regisCounts":"500","lastOrderDate":"2015-10-02 17:00:00"}]}
    public List<ListInfo> data;
    /**
     * doctor maps the nested doctor object of each entry; the count and date sit beside it, not
     * inside it.
     */
    public class ListInfo{
        public Doctor doctor;
        public String regisCounts;
        public String lastOrderDate;

    }
    /**
     * Declared beside ListInfo rather than inside it, and distinct from BookingInfoResult's Doctor
     * type.
     */
    public class Doctor{
//        "doctorid":"8a8689a7520256d9015205cd526c0014",
        public String doctorid;
//        "title":"所谓",
        public String title;
//        "doctorName":"医生姓名",
        public String doctorName;
//        "jobTitle":"主任医师",
        public String jobTitle;
//        "specialize":"小儿神经内科",
        public String specialize;
//        "imageUrl":"doctorimgDownload?doctorid=8a8689a7520256d9015205cd526c0014",
        public String imageUrl;
//        "consultingAddress":"出诊地址"
        public String consultingAddress;
    }
}
