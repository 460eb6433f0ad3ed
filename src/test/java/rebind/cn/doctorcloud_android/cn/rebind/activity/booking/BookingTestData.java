package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.LocalDateTime;

import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushList;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import standin.backend.BookingApi;
import standin.backend.Store;

/** Date requests and bookings prepared on the stand-in for the booking and reminder tests. */
public final class BookingTestData {
    private BookingTestData() {
    }

    /** The first day at least daysAhead from today on which the doctor takes bookings (not in GetHoliday). */
    public static LocalDate openDay(String doctorid, int daysAhead) {
        JPushList closed = TestSupport.call(JPushList.class, "patients/registration/holiday?doctorId=" + doctorid, null);
        LocalDate day = LocalDate.now().plusDays(daysAhead);
        while (closed.data.contains(day.toString())) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The patient asks the doctor for a date, as MCalendarDialog does. */
    public static void request(String patientid, String doctorid, LocalDate day) {
        WebResult r = TestSupport.call(WebResult.class, "user/patients/" + patientid + "/registration/apply/date",
                "patientid=" + patientid + "&returnVisit=&doctorid=" + doctorid + "&hopeDate=" + day);
        assertEquals(r.msg, "0", r.code);
    }

    /** The doctor's side handles every request that has come. */
    public static void doctorReviews() {
        Store store = TestSupport.backend().store();
        synchronized (store) {
            BookingApi.Bookings.of(store).review(LocalDateTime.now().plusYears(1));
        }
    }
}
