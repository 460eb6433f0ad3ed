/*
 * Opens BookingActivity for doctor 2 and walks its date-picker dialog. The test waits for the
 * doctor and the doctor's closed days to load, checks the selectable range and that no closed day
 * is a Tuesday, and confirms that booking with no date shows a toast. It then books a Tuesday from
 * BookingTestData and checks that the request appears in the activity's list and that the dialog
 * has gone away.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.BookingActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.BookingTestData;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MCalendarDialogTest {

    /** The doctor's closed days are disabled, no date is refused, a picked date is asked for and listed. */
    @Test
    public void askingForADateListsTheRequestOnTheDoctorScreen() {
        TestSupport.backend();
        TestSupport.signedInPatient("日期患者", "123456");
        // The "doctorid" extra selects which doctor's screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("doctorid", "2");
        BookingActivity a = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        ListView requests = a.findViewById(R.id.lstBookingInfos);
        // The adapter appears only once the doctor's data has loaded.
        TestSupport.waitFor("doctor", () -> requests.getAdapter() != null);

        TestSupport.click(a.findViewById(R.id.btnBooking));
        // The dialog is found by the fragment tag it was shown under.
        MCalendarDialog d = (MCalendarDialog) a.getSupportFragmentManager().findFragmentByTag("test-simple-calendar");
        // info is filled in when the closed days arrive; d.dates is only meaningful after that.
        TestSupport.waitFor("holidays", () -> d.info != null);
        // The expected range runs from two weeks after today to two months after today.
        // CalendarDay compares these by day only.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.WEEK_OF_YEAR, 2);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MONTH, 2);
        assertEquals(CalendarDay.from(from), d.widget.getMinimumDate());
        assertEquals(CalendarDay.from(to), d.widget.getMaximumDate());
        // The list must not be empty, so the loop below actually checks something.
        assertFalse(d.dates.isEmpty());
        for (CalendarDay closed : d.dates) { // 李晓梅 consults on Tuesdays only
            assertNotEquals(Calendar.TUESDAY, closed.getCalendar().get(Calendar.DAY_OF_WEEK));
        }

        // Booking with no date selected is refused with the booking_hope_date string as a toast.
        d.btnBook.performClick();
        assertEquals(AppUtils.getString(R.string.booking_hope_date), ShadowToast.getTextOfLatestToast());

        LocalDate day = BookingTestData.openDay("2", 14);
        assertEquals(DayOfWeek.TUESDAY, day.getDayOfWeek());
        // CalendarDay.from takes a zero-based month here, hence getMonthValue() - 1; March (3)
        // becomes 2.
        d.widget.setSelectedDate(CalendarDay.from(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth()));
        d.btnBook.performClick();
        TestSupport.waitFor("request listed", () -> requests.getAdapter().getCount() == 1);
        // Row 0 is rendered through the adapter to read the date text it shows.
        TextView hope = requests.getAdapter().getView(0, null, requests).findViewById(R.id.txtHopeDate);
        assertEquals("期望日期：" + day, hope.getText().toString());
        // The dialog counts as dismissed if it is either being removed or already detached.
        assertTrue(d.isRemoving() || !d.isAdded());
    }
}
