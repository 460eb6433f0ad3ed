/*
 * Checks the booking calendar screen once its holiday data has arrived, signalled by info becoming
 * non-null. The closed-day list must not be empty, and each closed day must fall on a Saturday or
 * Sunday. With nothing chosen, the label reads No Selection.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rebind.cn.doctorcloud_android.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BookingDateActivityTest {

    /** The holiday calendar disables the days on which no doctor consults (the weekends here). */
    @Test
    public void holidayCalendarDisablesTheDaysNoDoctorConsults() {
        TestSupport.backend();
        BookingDateActivity a = Robolectric.buildActivity(BookingDateActivity.class).setup().get();
        // The holiday request completes off the main thread, so info is polled before dates is
        // read.
        TestSupport.waitFor("holidays", () -> a.info != null);
        assertFalse(a.dates.isEmpty());
        for (CalendarDay closed : a.dates) {
            int weekday = closed.getCalendar().get(Calendar.DAY_OF_WEEK);
            assertTrue(weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY);
        }
        assertEquals("No Selection", a.textView.getText().toString());
    }
}
