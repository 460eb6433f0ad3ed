/*
 * Seeds the backend with a question, a booking with a doctor and a dated seizure record, then
 * opens MainActivity and checks what its home tab, DeseaseFragment, sums up from them. It also
 * follows each of the tab's links to the screen it starts, and checks that a pause and resume
 * reload the home data. post() fails the test with the server's message on any code other than
 * "0".
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.BookingActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;

@RunWith(RobolectricTestRunner.class)
public class DeseaseFragmentTest {

    /**
     * Main tab 0 sums up the other areas: doctor card, data rate and missing rows, questions, the
     * chart by period; it loads again on return from a screen it opened.
     */
    @Test
    public void homeSumsUpDoctorDataQuestionsAndChart() {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        // The record is dated in last year's second half, so the chart's first row covers a full
        // half-year of known length.
        String year = String.valueOf(LocalDate.now().getYear() - 1);
        // One question is posted here and another before the resume, so the question count goes
        // from 1 to 2.
        post("patients/" + id + "/title/add", "title=" + "孩子发烧抽搐怎么办" + "&doctorid=1");
        // The booking is dated tomorrow; the doctor card is later expected to carry this booking's
        // doctorid, "2".
        post("user/patients/" + id + "/registration/apply/date", "doctorid=2&hopeDate=" + LocalDate.now().plusDays(1));
        // medicines is a JSON array of entries with a medicine id, a dosage and times of use; the
        // chart row shows the medicine's name.
        post("patients/" + id + "/" + year + "-09-01/record/add",
                "onsetTimes=73&medicines=[{\"medicineid\":\"3\",\"dosage\":\"250\",\"useTimes\":\"2\"}]");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // home is the first pager page, found by its FragmentPagerAdapter tag, and is checked in
        // place through its fields.
        DeseaseFragment home = (DeseaseFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // Both requests answer asynchronously; waiting for the questions and for chart items means
        // both have arrived.
        TestSupport.waitFor("home data", () -> home.questions != null && home.chartItems.size() > 0);

        assertEquals(View.VISIBLE, home.hasDoctor.getVisibility());
        assertEquals("李晓梅", home.doctorName.getText().toString());
        assertEquals("20%", home.patientDataRate.getText().toString());
        assertEquals(View.VISIBLE, home.dataRateLayout.getVisibility());
        assertEquals(View.GONE, home.recordsLayout.getVisibility());
        assertEquals(View.VISIBLE, home.historyPicLayout.getVisibility());
        assertEquals(View.VISIBLE, home.mriPicLayout.getVisibility());
        assertEquals(1, home.lstQuest.getCount());

        // the second half of last year (184 days): 73 seizures, 12.17 a month, 2.78 a week
        assertEquals(year + "年下半年", rowText(home, 0, R.id.txtChartX));
        assertEquals("左乙拉西坦片", rowText(home, 0, R.id.txtChartPills));
        // The monthly rate divides by the half's six months: 73 / 6 = 12.1667, shown to two places
        // as 12.17.
        assertEquals("12.17次/月", rowText(home, 0, R.id.txtChartTimes));
        home.btnWeek.performClick();
        // The weekly rate scales the half's 184 days to weeks: 73 × 7 / 184 = 2.777…, shown as
        // 2.78. The switch reloads the chart, hence the wait.
        TestSupport.waitFor("weekly chart", () -> rowText(home, 0, R.id.txtChartTimes).equals("2.78次/周"));
        assertEquals("每周发作次数", home.btnPeriod.getText().toString());

        ShadowActivity shadow = shadowOf(main);
        home.doctorInfoLayout.performClick();
        // getNextStartedActivity() takes intents off Robolectric's record in order, so each check
        // sees the next screen started.
        Intent booking = shadow.getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("2", booking.getStringExtra("doctorid"));
        home.lstQuest.performItemClick(null, 0, 0);
        assertEquals(home.questions.get(0).titleid, shadow.getNextStartedActivity().getStringExtra("titleid"));
        home.dataRateLayoutUp.performClick();
        assertEquals(RequiredDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.quickAddIll).performClick();
        assertEquals(AddHistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // back from a screen it opened: the home loads again
        post("patients/" + id + "/title/add", "title=" + "药量要调整吗" + "&doctorid=1");
        // The resume reloads the home, and settle() lets it pick up the second question.
        controller.pause().resume();
        TestSupport.settle();
        assertEquals(2, home.lstQuest.getCount());
    }

    private static void post(String path, String form) {
        WebResult r = TestSupport.call(WebResult.class, path, form);
        // msg serves as the failure message, and "0" is the success code.
        assertEquals(r.msg, "0", r.code);
    }

    private static String rowText(DeseaseFragment home, int row, int id) {
        // The chart rows sit inside the first child of lyContent; each row is fetched by index and
        // its text read by view id.
        ViewGroup rows = (ViewGroup) home.lyContent.getChildAt(0);
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
