/*
 * Tests the list of the patient's bookings. Before the activity loads, BookingTestData finds an
 * open day, files a date request and lets the doctor's side review it. The first test reads one
 * rendered row, then long-presses it and confirms the dialog to cancel, expecting the empty view
 * and a success toast. The second test rewrites the stored doctor name to contain a percent sign
 * while holding the store's lock. It then checks that the row shows the name unchanged.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import standin.backend.BookingApi;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AllBookingActivityTest {

    /** The booking the doctor approved is listed with its date and number; cancelled, the list is empty. */
    @Test
    public void approvedBookingIsListedAndCancelled() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("已约患者", "123456");
        // openDay starts 15 days ahead and skips the days on the doctor's holiday list.
        LocalDate day = BookingTestData.openDay("3", 15);
        BookingTestData.request(pid, "3", day);
        // The review turns the filed request into the approved booking this list shows.
        BookingTestData.doctorReviews();

        AllBookingActivity a = Robolectric.buildActivity(AllBookingActivity.class).setup().get();
        TestSupport.waitFor("bookings", () -> a.all_booking.getAdapter() != null);
        assertEquals(View.VISIBLE, a.all_booking.getVisibility());
        View row = a.all_booking.getAdapter().getView(0, null, a.all_booking);
        assertEquals("预约日期：" + day, ((TextView) row.findViewById(R.id.txtBookingDaySeq)).getText().toString());
        assertEquals("预约医生：张明", ((TextView) row.findViewById(R.id.txtBookingDoctorName)).getText().toString());
        // The test does not fix the visit number, so it checks only the form: digits after the
        // label.
        assertTrue(((TextView) row.findViewById(R.id.txtBookingOrderDate)).getText().toString().matches("就诊序号：\\d+"));

        // The listener is called directly with the rendered row instead of through a touch on the
        // list.
        a.all_booking.getOnItemLongClickListener().onItemLongClick(a.all_booking, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cancel answer arrives asynchronously; txtEmpty turning visible is the sign the list
        // was reloaded empty.
        TestSupport.waitFor("cancelled", () -> a.txtEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.all_booking.getVisibility());
        assertEquals(AppUtils.getString(R.string.hint_del_booking_success), ShadowToast.getTextOfLatestToast());
    }

    /** A doctor's name with a percent sign is shown as it is. */
    @Test
    public void doctorNameIsShownAsItIs() {
        Store store = TestSupport.backend().store();
        String pid = TestSupport.signedInPatient("已约患者", "123456");
        BookingTestData.request(pid, "3", BookingTestData.openDay("3", 15));
        BookingTestData.doctorReviews();
        // The store is changed only while holding its monitor, as BookingTestData does, so the
        // edit does not interleave with requests the backend is serving.
        synchronized (store) {
            // A percent sign would be misread if the row text went through a format pattern. The
            // assertion below requires it to appear literally.
            BookingApi.Bookings.of(store).all.stream().filter(r -> r.patientid.equals(pid)).forEach(r -> r.doctorName = "张%明");
        }

        AllBookingActivity a = Robolectric.buildActivity(AllBookingActivity.class).setup().get();
        TestSupport.waitFor("bookings", () -> a.all_booking.getAdapter() != null);
        View row = a.all_booking.getAdapter().getView(0, null, a.all_booking);
        assertEquals("预约医生：张%明", ((TextView) row.findViewById(R.id.txtBookingDoctorName)).getText().toString());
    }
}
