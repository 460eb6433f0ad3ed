/*
 * Walks from the main screen's doctor tab to one doctor's booking screen. A date request is filed
 * first, then tab 2 is selected and the doctor list loaded. Tapping the first doctor must start an
 * activity carrying its id, and that intent is used to build BookingActivity. Its first row must
 * show the requested date with the submitted status, and each tap on the summary switches its
 * label. A long press plus confirmation withdraws the request, leaving the list empty with a
 * success toast.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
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
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {

    /** Main tab 2 lists the doctors; one opens with my request, its summary folds, the request is withdrawn. */
    @Test
    public void doctorFromTheTabShowsMyRequestWhichIsWithdrawn() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("预约患者", "123456");
        // Doctor "1" is the one the first row of the doctor list opens, which the extra check
        // below relies on.
        LocalDate day = BookingTestData.openDay("1", 20);
        BookingTestData.request(pid, "1", day);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting a tab only posts the page change; idling the main looper lets the doctor list
        // exist before it is looked up.
        shadowOf(getMainLooper()).idle();
        ListView doctors = main.findViewById(R.id.lstDoctor);
        TestSupport.waitFor("doctors", () -> doctors.getAdapter() != null);
        doctors.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // and used to build the next activity by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("doctorid"));

        BookingActivity a = Robolectric.buildActivity(BookingActivity.class, open).setup().get();
        TestSupport.waitFor("doctor", () -> a.lstBookingInfos.getAdapter() != null);
        assertEquals("王建国", a.txtDoctorName.getText().toString());
        View row = a.lstBookingInfos.getAdapter().getView(0, null, a.lstBookingInfos);
        assertEquals("期望日期：" + day, ((TextView) row.findViewById(R.id.txtHopeDate)).getText().toString());
        // The request was never reviewed, so it still has the submitted status.
        assertEquals("已提交", ((TextView) row.findViewById(R.id.txtStatusName)).getText().toString());
        a.summary_layout.performClick();
        assertEquals(AppUtils.getString(R.string.hint_up), a.moreSummary.getText().toString());
        // A second tap must bring back the starting label, showing that the summary both expands
        // and folds.
        a.summary_layout.performClick();
        assertEquals(AppUtils.getString(R.string.hint_more), a.moreSummary.getText().toString());

        a.lstBookingInfos.getOnItemLongClickListener().onItemLongClick(a.lstBookingInfos, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Withdrawal reloads the list asynchronously; a count of 0 shows the server no longer
        // returns the request.
        TestSupport.waitFor("withdrawn", () -> a.lstBookingInfos.getAdapter().getCount() == 0);
        assertEquals(AppUtils.getString(R.string.hint_del_booking_success), ShadowToast.getTextOfLatestToast());
    }
}
