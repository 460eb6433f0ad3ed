/*
 * Models a successful booking reply: a list of entries, each pairing a registration id with its
 * order date, day sequence and doctor name.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class BookingSuccessInfoResult extends WebResult {
//    ,"data":[{"orderDate":"2015-08-05","daySeq":2,"doctorName":"医生姓名",
    // "registrationid":"8a8689a751f407d0015203deb81b0008"}],
    public List<BookingSuccessInfo> data;

    public class BookingSuccessInfo{
        public String registrationid;
        public String orderDate;
        public String daySeq;
        public String doctorName;
    }
}
