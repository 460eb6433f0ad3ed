/*
 * Seeds eleven dated folders, opens EHistoryUploadActivity for the CT type, and checks three
 * things: paging of its folder list, deletion by swiping a row away, and a new folder made from a
 * picked date. The list has a header row and a load-more footer, so the helpers skip those: rows()
 * counts folders only, and folder() reads the item at an adapter position. The new folder opens
 * UploadPicActivity with its name and picture type, and then shows first in the list.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.PhotoListResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;

@RunWith(RobolectricTestRunner.class)
public class EHistoryUploadActivityTest {

    /**
     * The CT folders (no reminder rows): ten a page, newest first, more on request until none are
     * left; a row swiped away is deleted; a new dated folder opens for upload with its type.
     */
    @Test
    public void listsPagesDeletesAndAddsDatedFolders() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("王五", "123456");
        // Names rise by day, so newest first means the last folder added heads the list and the
        // first added comes last.
        for (int day = 1; day <= 11; day++) {
            TestSupport.call(PhotoListResult.class, "patients/" + pid + "/picture/folder/3/add",
                    String.format("folderName=2024-01-%02d", day));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EHistoryUploadActivity.class)
                .putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_CT);
        try (ActivityController<EHistoryUploadActivity> c = Robolectric.buildActivity(EHistoryUploadActivity.class, intent).setup()) {
            EHistoryUploadActivity a = c.get();
            ListView list = (ListView) a.findViewById(R.id.lstDirectories);
            // The first page holds ten folders, leaving the eleventh for the next page.
            TestSupport.waitFor("the first page", () -> rows(list) == 10);
            assertEquals(a.getString(R.string.title_ct_upload), ((TextView) a.findViewById(R.id.txtTitle)).getText());
            assertEquals(View.GONE, a.findViewById(R.id.hasRemindTxt).getVisibility());
            assertEquals("2024-01-11", folder(list, 1));

            // Clicking the footer loads the next page; a second click finds nothing left and says
            // so in a toast.
            a.findViewById(R.id.xlistview_footer_content).performClick();
            TestSupport.waitFor("the second page", () -> rows(list) == 11);
            assertEquals("2024-01-01", folder(list, 11));
            a.findViewById(R.id.xlistview_footer_content).performClick();
            String noMore = a.getString(R.string.hint_no_more_directory);
            TestSupport.waitFor("no more folders", () -> noMore.equals(ShadowToast.getTextOfLatestToast()));

            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // getChildAt() counts visible children, so adapter position 1, the newest folder,
            // becomes a child index by subtracting the first visible position.
            swipeLeft(list, list.getChildAt(1 - list.getFirstVisiblePosition()));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the delete asks the server; the list is then polled until it is one
            // folder shorter, with the next folder first.
            shadowOf(getMainLooper()).idle();
            TestSupport.waitFor("the folder deleted", () -> rows(list) == 10);
            assertEquals("2024-01-10", folder(list, 1));

            // btnRight opens a date picker that names the new folder.
            TestSupport.click(a.findViewById(R.id.btnRight));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Months count from zero, so month index 1 gives the "-02-" in the folder name.
            picker.updateDate(2024, 1, 20);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // Creating the folder is asynchronous, so the test waits for the upload screen to
            // start.
            TestSupport.waitFor("the upload screen", () -> shadowOf(a).peekNextStartedActivity() != null);
            Intent upload = shadowOf(a).getNextStartedActivity();
            assertEquals(UploadPicActivity.class.getName(), upload.getComponent().getClassName());
            assertEquals("2024-02-20", upload.getStringExtra(AppConst.PARAM_FOLDER));
            assertEquals(AppConst.UPLOAD_TYPE_CT, upload.getStringExtra(AppConst.PARAM_PICTYPE));
            // The list reloads as well and puts the new folder first.
            TestSupport.waitFor("the new folder listed", () -> "2024-02-20".equals(folder(list, 1)));
        }
    }

    private static int rows(ListView list) {
        // Takes the header and the footer off the count, so eleven folders give a count of 13;
        // gives 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    private static String folder(ListView list, int position) {
        // Positions count the header, so position 1 is the first folder.
        return ((PhotoListResult.PhotoDirectory) list.getItemAtPosition(position)).folderName;
    }

    private static void swipeLeft(ListView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = (row.getTop() + row.getBottom()) / 2f;
        // Three x positions across the row, from near the right edge to near the left, make a
        // leftward drag, with y held at the row's middle.
        float[] xs = {list.getWidth() * 0.9f, list.getWidth() * 0.8f, list.getWidth() * 0.1f};
        // The events share one down time and step their event times by 10 ms, forming one gesture
        // from down through two moves to up.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xs[2], y, 0));
    }
}
