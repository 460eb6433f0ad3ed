/*
 * Drives IllFragment inside a bare FragmentActivity against the test backend and checks its
 * episode page (IllRecordFragment) and medicine page (PillFragment). It covers listing with
 * paging, adding through the add activities, detail, reordering, filtering by date and deleting.
 * Each test first seeds data by calling the backend directly, then hosts a fresh IllFragment with
 * host, finds its child pages with page, and reads rows with date. Positions given to date and
 * deleteRow count the list's header views, while the fragments' own adapter counts do not. The
 * static WebConst paths are shared state; the last test changes them and puts them back.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.pick;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.submitShowing;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragmentTest.settle;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragmentTest.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/** IllFragment's pages; nothing in the app hosts IllFragment, so an activity hosts it as the code builds it. */
@RunWith(RobolectricTestRunner.class)
public class IllFragmentTest {

    /**
     * Returns a started activity with IllFragment already attached. commitNow makes the fragment's
     * view and child pages exist before this returns, and settle lets their first page requests
     * finish, so callers can read the lists at once. The caller owns the controller and closes it
     * with try-with-resources.
     */
    private static ActivityController<FragmentActivity> host(IllFragment ill) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ill).commitNow();
        settle();
        return c;
    }

    /**
     * Looks only in IllFragment's child fragment manager, since the pages are its children. The
     * first fragment of the type is returned, and if there is none the test fails with the type's
     * name.
     */
    private static <T extends Fragment> T page(IllFragment ill, Class<T> type) {
        for (Fragment f : ill.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds a fresh row view from the ListView's own adapter, which wraps the fragment's adapter
     * together with the header views. Position 0 is therefore the XListView header and the
     * fragment's title row comes next, so position 2 is the first episode.
     */
    private static String date(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtDate)).getText().toString();
    }

    /**
     * Calls the long-click listener directly, so no row view is needed, and confirms the delete in
     * the newest alert dialog. It then settles so the delete request and the reload are answered
     * before the caller checks.
     */
    private static void deleteRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Seeds an episode by posting straight to the backend with a fixed time of 08:00, which is why
     * every listed date ends in that time. A code other than "0" fails the test here.
     */
    private static void addEpisode(String pid, String date) {
        WebResult r = TestSupport.call(WebResult.class, "patients/" + pid + "/onset/add",
                "patientid=" + pid + "&occurDate=" + date + "&occurTime=08:00&occurLast=2");
        assertEquals("0", r.code);
    }

    /** Episodes listed newest first with load more; a new one with its triggers; its detail; order; delete. */
    @Test
    public void recordsListsAndDeletesEpisodes() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("郑洁", "123456");
        // With ten episodes the first page holds all of them, giving 11 adapter rows with the
        // title row. Once an eleventh is added below, load more is needed to reach the last one.
        for (int d = 1; d <= 10; d++) {
            addEpisode(pid, "2024-04-" + String.format("%02d", d));
        }
        IllFragment ill = new IllFragment();
        try (ActivityController<FragmentActivity> c = host(ill)) {
            IllRecordFragment rec = page(ill, IllRecordFragment.class);
            assertEquals(11, rec.adapter.getCount()); // the title row and 10
            assertEquals("2024-04-10 08:00", date(rec.lstIllHistory, 2)); // XListView header, title row

            // The add button's intent is only recorded by Robolectric, so the add activity is
            // built from the captured intent by hand.
            ill.btnAdd.performClick();
            Intent add = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<AddIllHistoryActivity> ac = Robolectric.buildActivity(AddIllHistoryActivity.class, add).setup()) {
                AddIllHistoryActivity a = ac.get();
                pick(a.lstIllInfo, 2, 3);
                a.lstIllInfo.performItemClick(null, 4, 4);
                // Clicking row 4 starts ReasonActivity for the triggers. Its result is handed back
                // with receiveResult, because activities built separately are not linked.
                Intent reasons = shadowOf(a).getNextStartedActivity();
                try (ActivityController<ReasonActivity> rc = Robolectric.buildActivity(ReasonActivity.class, reasons).setup()) {
                    ReasonActivity r = rc.get();
                    settle();
                    r.lstTags.getChildAt(1).performClick(); // 睡眠不足
                    r.txtRemark.setText("没睡好");
                    r.btnAdd.performClick();
                    shadowOf(a).receiveResult(reasons, Activity.RESULT_OK, shadowOf(r).getResultIntent());
                }
                submitShowing(a, R.string.hint_add_ill_history_success);
            }
            // The test relies on the host coming back to make the list show the new episode, and
            // settle waits for that reload.
            c.pause().resume();
            settle();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // The added episode is dated today, so it is now the newest and sits at position 2.
            assertTrue(date(rec.lstIllHistory, 2).startsWith(today));
            // After load more the adapter holds the title row and all eleven episodes, 12 in all.
            // The oldest therefore sits at list position 12: the header at 0, the title at 1, and
            // episodes from 2 to 12.
            rec.onLoadMore();
            settle();
            assertEquals(12, rec.adapter.getCount());
            assertEquals("2024-04-01 08:00", date(rec.lstIllHistory, 12));

            // Position 2 is the episode just added, so its detail must show the duration, the
            // trigger tag and the remark entered above.
            rec.lstIllHistory.performItemClick(null, 2, 0);
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<IllHistoryDetailActivity> dc = Robolectric.buildActivity(IllHistoryDetailActivity.class, detail).setup()) {
                IllHistoryDetailActivity d = dc.get();
                settle();
                assertEquals("3分钟", d.txtDuration.getText().toString());
                assertEquals("睡眠不足", ((TextView) d.lstTags.getChildAt(0)).getText().toString());
                assertEquals("没睡好", d.txtReasonRemark.getText().toString());
            }

            // Position 0 of the fragment's own adapter, which has no XListView header, is the
            // title row, and clicking its date heading flips the order.
            rec.adapter.getView(0, null, rec.lstIllHistory).findViewById(R.id.txtDate).performClick(); // oldest first
            settle();
            assertEquals("2024-04-01 08:00", date(rec.lstIllHistory, 2));
            // Deleting the oldest moves the next day up to position 2, which shows the list
            // reloaded and kept its order.
            deleteRow(rec.lstIllHistory, 2);
            assertEquals(text(R.string.hint_del_ill_history_success), ShadowToast.getTextOfLatestToast());
            assertEquals("2024-04-02 08:00", date(rec.lstIllHistory, 2));
        }
    }

    /** Medicine taken: its checks, recorded from page 1, listed, deleted. */
    @Test
    public void recordsListsAndDeletesMedicineTaken() {
        TestSupport.backend();
        TestSupport.signedInPatient("孙琳", "123456");
        IllFragment ill = new IllFragment();
        try (ActivityController<FragmentActivity> c = host(ill)) {
            // Tab 1 is the medicine page. The new patient has no records, so its empty view shows.
            ill.mTabLayout.getTabAt(1).select();
            settle();
            PillFragment pills = page(ill, PillFragment.class);
            assertEquals(View.VISIBLE, pills.txtEmpty.getVisibility());

            // The add button follows the selected tab, so here it starts AddPillHistoryActivity.
            ill.btnAdd.performClick();
            Intent add = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(AddPillHistoryActivity.class.getName(), add.getComponent().getClassName());
            try (ActivityController<AddPillHistoryActivity> ac = Robolectric.buildActivity(AddPillHistoryActivity.class, add).setup()) {
                AddPillHistoryActivity a = ac.get();
                settle();
                // Submitting before any medicine is chosen is refused with hint_no_pill.
                submitShowing(a, R.string.hint_no_pill);
                // Choosing the first medicine opens a dosage dialog. OK with an empty dosage is
                // refused with a toast, and the same dialog takes the second try.
                a.lstPills.performItemClick(null, 0, 0);
                Dialog d = ShadowDialog.getLatestDialog();
                d.findViewById(R.id.btnOK).performClick();
                assertEquals(text(R.string.hint_no_dosage), ShadowToast.getTextOfLatestToast());
                ((EditText) d.findViewById(R.id.txtDosage)).setText("250");
                d.findViewById(R.id.btnOK).performClick();
                submitShowing(a, R.string.hint_add_pill_history_success);
            }
            c.pause().resume();
            settle();
            assertEquals(1, pills.adapter.getCount());
            View row = pills.adapter.getView(0, null, pills.lstPillHistory);
            assertTrue(((TextView) row.findViewById(R.id.txtDate)).getText().toString()
                    .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

            // Position 1 is used because the medicine list has the XListView header but no title
            // row. Deleting the only record brings the empty view back.
            deleteRow(pills.lstPillHistory, 1);
            assertEquals(text(R.string.hint_del_pill_history_success), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, pills.txtEmpty.getVisibility());
        }
    }

    /** The pages go with IllFragment: a new one shows its own, and after a recreate the date query filters the shown one. */
    @Test
    public void pagesBelongToTheirIllFragment() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("冯宁", "123456");
        addEpisode(pid, "2024-04-01");
        addEpisode(pid, "2024-04-02");
        try (ActivityController<FragmentActivity> c = host(new IllFragment())) {
            // Replacing the hosted IllFragment with a new one checks that the list found in the
            // content container belongs to the new fragment and shows its data, with the later of
            // the two days first.
            c.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new IllFragment()).commitNow();
            settle();
            ListView shown = shownEpisodes(c.get());
            assertEquals("2024-04-02 08:00", date(shown, 2));

            // recreate destroys the activity and the fragment manager restores an IllFragment, so
            // ill is looked up afresh and not kept from before.
            c.recreate();
            settle();
            IllFragment ill = (IllFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Here btnBack opens a DatePickerDialog. updateDate counts months from zero, so month
            // 3 and day 1 pick the day of the first seeded episode.
            ill.btnBack.performClick();
            DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
            pick.updateDate(2024, 3, 1);
            pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // The list is fetched again after filtering, so the assertion reads the view of the
            // fragment now shown.
            shown = shownEpisodes(c.get());
            assertEquals(4, shown.getAdapter().getCount()); // XListView header, title row, 04-01, footer
            assertEquals("2024-04-01 08:00", date(shown, 2));
        }
    }

    /**
     * Reads the list from whichever fragment sits in the content container at the time of the
     * call, so it follows replaces and recreates.
     */
    private static ListView shownEpisodes(FragmentActivity host) {
        return (ListView) host.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(R.id.lstIllHistory);
    }

    /** With the first pages lost to a failed request, pulling up lists the episodes and the medicine taken. */
    @Test
    public void loadMoreAfterAFailedFirstPage() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("韩梅", "123456");
        addEpisode(pid, "2024-04-01");
        // Seeds one medicine record. The medicines field is a JSON array and must be URL-encoded
        // to travel in the form body.
        TestSupport.call(WebResult.class, "patients/" + pid + "/medicinerecord/add",
                "pillTime=2024-04-01+09:00&medicines=" + URLEncoder.encode("[{\"medicineTypeID\":\"1\",\"dosage\":\"250\"}]", StandardCharsets.UTF_8));
        // These paths are static and shared by every test, so their values are kept here to be put
        // back.
        String ills = WebConst.IllHistory;
        String pills = WebConst.PillHistory;
        WebConst.IllHistory = ills.replace("onset", "none"); // the stand-in answers 404
        // With both paths changed, both first-page requests fail and both pages start without
        // data.
        WebConst.PillHistory = pills.replace("medicinerecord", "none");
        IllFragment ill = new IllFragment();
        ActivityController<FragmentActivity> c;
        // The paths are restored in finally as soon as hosting ends. A failure in host therefore
        // cannot leave them changed for later tests, and load more below uses the real paths.
        try {
            c = host(ill);
        } finally {
            WebConst.IllHistory = ills;
            WebConst.PillHistory = pills;
        }
        // A try-with-resources on an existing variable needs Java 9 or later and an effectively
        // final c.
        try (c) {
            IllRecordFragment rec = page(ill, IllRecordFragment.class);
            rec.onLoadMore();
            settle();
            assertEquals("2024-04-01 08:00", date(rec.lstIllHistory, 2));
            // PillFragment is looked up without selecting its tab, so the test needs it created
            // together with the episode page.
            PillFragment taken = page(ill, PillFragment.class);
            // Load more must still list the record on a page whose first load failed.
            taken.onLoadMore();
            settle();
            assertEquals(1, taken.adapter.getCount());
        }
    }
}
