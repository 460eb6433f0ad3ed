/*
 * Models the booking-setup reply: under data sit one doctor profile and one registration block
 * holding booked orders and requested hope dates. Every value, including statusCode, which the
 * sample sends as a number, is kept as a String, so callers parse numbers themselves. The nested
 * types are non-static inner classes, so building one by hand needs an enclosing instance.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

//预约初始化信息
public class BookingInfoResult extends WebResult {
    //{"errorcode":null,"errormsg":null,"isSuccess":true,
    // "data":{
    // "doctor":{
    // "doctorid":"8a8689a7520256d9015205cd526c0014","title":"所谓",
    // "doctorName":"医生姓名","jobTitle":"主任医师","specialize":"小儿神经内科",
    // "summary":"所谓",
    // "imageUrl":"doctorimgDownload?doctorid=8a8689a7520256d9015205cd526c0014",
    // "consultingAddress":"出诊地址",
    // "consultingTime":"周一至周五 09:00 -- 11:30"},
    // "registration":{
    // "regisCounts":"500",
    // "lastOrderDate":"2015-10-02 17:00:00",
    // "orders":[
    //          {"orderDate":"2015-08-01","registrationid":"预约id","statusCode":0,"statusName":"已预约"},
    //          {"orderDate":"2015-09-01","registrationid":"预约id","statusCode":0,"statusName":"已预约"}
    //          ],
    // "ordersHope":[
    //          {"hopeDate":"2015-08-12","registrationid":"8a8689a751e3b0740151e6ab89020002","statusCode":-1,"statusName":"已提交","cancelReason":"取消原因"},
    //          {"hopeDate":"2015-08-11","registrationid":"8a8689a751e3b0740151e4e1f0830000","statusCode":-1,"statusName":"已提交"},
    //          {"hopeDate":"2015-08-10","registrationid":"8a8689a751e3b0740151e3c9974c0000","statusCode":-1,"statusName":"已提交"}
    //          ]}
    // }}

   public BookingInfo data;
    /**
     * Payload root; doctor and registration map the JSON objects of the same names.
     */
    public class BookingInfo{
        public Doctor doctor;
        public Registration registration;
        /**
         * Carries two more fields than DoctorListResult.Doctor: summary and consultingTime.
         */
        public class Doctor{
//            "doctorid":"8a8689a7520256d9015205cd526c0014",
            public String doctorid;
//            "title":"所谓",
            public String title;
//            "doctorName":"医生姓名",
            public String doctorName;
//            "jobTitle":"主任医师",
            public String jobTitle;
//            "specialize":"小儿神经内科",
            public String specialize;
//            "summary":"所谓",
            public String summary;
//            "imageUrl":"doctorimgDownload?doctorid=8a8689a7520256d9015205cd526c0014",
            public String imageUrl;
//            "consultingAddress":"出诊地址",
            public String consultingAddress;
//            "consultingTime":"周一至周五 09:00 -- 11:30"
            public String consultingTime;
        }
        /**
         * regisCounts and lastOrderDate are plain strings; lastOrderDate follows the sample's
         * date-time layout, which includes seconds.
         */
        public class Registration{
//            "regisCounts":"500",
            public String regisCounts;
//            "lastOrderDate":"2015-10-02 17:00:00",
            public String lastOrderDate;
//            "orders":[
//            {"orderDate":"2015-08-01","registrationid":"预约id","statusCode":0,"statusName":"已预约"},
//            {"orderDate":"2015-09-01","registrationid":"预约id","statusCode":0,"statusName":"已预约"}
//            ],
            public List<DateInfo> orders;
            /**
             * One booked order; the sample sends statusCode 0 as a number while the field is a
             * String.
             */
            public class DateInfo {
                //            {"orderDate":"2015-08-01","registrationid":"预约id","statusCode":0,"statusName":"已预约"},
                public String orderDate;
                public String registrationid;
                public String statusCode;
                public String statusName;
            }
//            "ordersHope":[
//                          {"hopeDate":"2015-08-12","registrationid":"8a8689a751e3b0740151e6ab89020002","statusCode":-1,"statusName":"已提交","cancelReason":"取消原因"},
//                          {"hopeDate":"2015-08-11","registrationid":"8a8689a751e3b0740151e4e1f0830000","statusCode":-1,"statusName":"已提交"},
//                          {"hopeDate":"2015-08-10","registrationid":"8a8689a751e3b0740151e3c9974c0000","statusCode":-1,"statusName":"已提交"}
//                          ]}

            public List<DateInfoHopeDate> ordersHope;
            /**
             * One requested date; its sample statusCode is -1, against 0 for booked orders.
             */
            public class DateInfoHopeDate {
                //            "ordersHope":
//                          {"hopeDate":"2015-08-12","registrationid":"8a8689a751e3b0740151e6ab89020002","statusCode":-1,"statusName":"已提交","cancelReason":"取消原因"},
                public String hopeDate;
                /**
                 * orderDate does not appear in the sample hope entries.
                 */
                public String orderDate;
                public String registrationid;
                public String statusCode;
                public String statusName;
                /**
                 * Appears in only the first sample entry, so readers should expect it to be
                 * absent.
                 */
                public String cancelReason;
            }
        }
    }


}
