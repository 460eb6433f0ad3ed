/*
 * Checks RecordDateFragment, the page on main tab 1 that lists recorded days, against the test
 * backend, and holds static helpers that other tests in this package import. addDay seeds days by
 * posting straight to the backend, openRecords finds the page inside MainActivity, and day reads a
 * row's date from the fragment's adapter. The one test takes the page through loading, paging,
 * filtering by a date, clearing the filter, opening a day and deleting one. It settles after each
 * step that sends a request.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistortRecordDateResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

@RunWith(RobolectricTestRunner.class)
public class RecordDateFragmentTest {

    /** Posts a day's record as AddHistoryActivity does ("&name=value..." extra fields). */
    static void addDay(String pid, String date, String fields) {
        WebResult r = TestSupport.call(WebResult.class, "patients/" + pid + "/" + date + "/record/add",
                "patientid=" + pid + "&onsetDate=" + date + fields);
        // Passing r.msg as the assertion message shows the server's reason whenever the code is
        // not "0".
        assertEquals(r.msg, "0", r.code);
    }

    /** Runs the main looper until no loopj request is running or waiting to be answered. */
    static void settle() {
        TestSupport.settle();
    }

    static String text(int id) {
        // Reads string resources through DocApp's application context, so it works without an
        // activity.
        return DocApp.getAppContext().getString(id);
    }

    /** Main tab 1, page 0. */
    static RecordDateFragment openRecords(MainActivity main) {
        // Switching the pager and idling the main looper lets the page's fragment attach before
        // the activity's fragments are searched.
        main.mViewPager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordDateFragment) {
                return (RecordDateFragment) f;
            }
        }
        throw new AssertionError("no RecordDateFragment");
    }

    static String day(RecordDateFragment f, int row) {
        // row is a position in the fragment's adapter, which has no XListView header, and the
        // value returned is that item's recordTime.
        return ((HistortRecordDateResult.info) f.adapter.getItem(row)).recordTime;
    }

    /** Days listed newest first with load more, the tip, the warning, the date filter, show all, tap and delete. */
    @Test
    public void listsFiltersAndDeletesDays() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("陈晨", "123456");
        for (int d = 1; d <= 11; d++) {
            // Eleven days are seeded, each with onsetTimes equal to its day number, which is one
            // more than the first page shows.
            addDay(pid, String.format("2024-03-%02d", d), "&onsetTimes=" + d + "&avgDuration=3");
        }
        // AddHistoryActivity sets this after the first record
        DocApp.getAppContext().getSharedPreferences(text(R.string.sharedPreferences_name), Context.MODE_PRIVATE)
                .edit().putBoolean(text(R.string.hint_first_remind), true).commit();

        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecordDateFragment f = openRecords(c.get());
            settle();
            // The first page has ten rows with the newest day first, and the eleventh day arrives
            // with load more.
            assertEquals(10, f.adapter.getCount());
            assertEquals("2024-03-11", day(f, 0));
            // With the preference set, the first-use tip is the latest dialog shown.
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals(text(R.string.first_remind_message1), ((TextView) tip.findViewById(R.id.txtMessage1)).getText().toString());
            assertEquals(View.VISIBLE, f.warningLayout.getVisibility()); // a new patient has no sex or birthday
            assertTrue(f.warningTxt.getText().toString().contains("出生日期"));

            f.onLoadMore();
            settle();
            assertEquals(11, f.adapter.getCount());
            assertEquals("2024-03-01", day(f, 10));

            f.search.performClick();
            DatePickerDialog pd = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // updateDate counts months from zero, so month 2 is the third month, and this picks
            // the fifth seeded day.
            pd.getDatePicker().updateDate(2024, 2, 5);
            pd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // Only that day matches the filter, so one row is left.
            assertEquals(1, f.adapter.getCount());
            assertEquals("2024-03-05", day(f, 0));
            f.onLoadMore(); // keeps the date: nothing more on that day
            settle();
            assertEquals(text(R.string.hint_no_more_ill_history), ShadowToast.getTextOfLatestToast());
            assertEquals(1, f.adapter.getCount());

            // The neutral button clears the date, and the list goes back to the first unfiltered
            // page of ten.
            f.search.performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            settle();
            assertEquals(10, f.adapter.getCount());

            f.lstIllHistory.performItemClick(null, 1, 0); // row 0 is the XListView's header
            Intent edit = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(EditHistoryActivity.class.getName(), edit.getComponent().getClassName());
            // The DATE extra carries the tapped day, which is the newest one.
            assertEquals("2024-03-11", edit.getStringExtra("DATE"));

            // Long-clicking position 1 and confirming deletes the newest day, so the day before it
            // becomes row 0.
            f.lstIllHistory.getOnItemLongClickListener().onItemLongClick(f.lstIllHistory, null, 1, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(text(R.string.hint_del_ill_history_success), ShadowToast.getTextOfLatestToast());
            assertEquals("2024-03-10", day(f, 0));
        }
    }
}
