/*
 * Drives SearchQuestionActivity under Robolectric against the test backend. Two questions are
 * posted over HTTP with a shared unique prefix, and one is made the most read by editing the
 * backend store directly. The test then checks the first row the screen shows on opening, after a
 * keyword search, and after a blank search. The helper ask posts a question the way the app does
 * and asserts that the server answers with code "0".
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.SearchQuestionResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import standin.backend.QuestionsApi.Question;
import standin.backend.QuestionsApi.Questions;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SearchQuestionActivityTest {

    /** The hot list on opening, a keyword search, and a blank search bringing the hot list back. */
    @Test
    public void hotListSearchAndBlankSearch() {
        Store store = TestSupport.backend().store();
        String pid = TestSupport.signedInPatient("周敏", "123456");
        // A fresh phone number serves only as a unique tag, so these titles and the keyword search
        // don't match questions that other tests leave in the shared store.
        String tag = TestSupport.newPhone();
        String hot = tag + " 发热后抽搐怎么办";
        String other = tag + " 睡眠不足会诱发吗";
        ask(pid, hot);
        ask(pid, other);
        // The change to visitNo is made while holding the store's monitor, so it does not
        // interleave with other code that synchronizes on the same store.
        synchronized (store) {
            for (Question q : Questions.of(store).all) {
                if (q.title.equals(hot)) {
                    q.visitNo = 1_000_000; // the most read of all
                }
            }
        }

        try (ActivityController<SearchQuestionActivity> c = Robolectric.buildActivity(SearchQuestionActivity.class).setup()) {
            SearchQuestionActivity a = c.get();
            // adapter is set only once the first load has returned, so waiting on it keeps the
            // test from reading an empty list.
            TestSupport.waitFor("the hot list", () -> a.adapter != null);
            assertEquals(hot, first(a).question);

            // The keyword is the tag plus 睡眠, which matches only the second title, so exactly one
            // row is expected.
            a.txtSearch.setText(tag + " 睡眠");
            a.imgSearch.performClick();
            TestSupport.waitFor("the search", () -> a.lstQuest.getCount() == 1);
            assertEquals(other, first(a).question);

            // Whitespace-only text counts as no keyword and reloads the hot list, which holds both
            // questions; that is why the wait is for more than one row.
            a.txtSearch.setText("  ");
            a.imgSearch.performClick();
            TestSupport.waitFor("the hot list again", () -> a.lstQuest.getCount() > 1);
            assertEquals(hot, first(a).question);
        }
    }

    /**
     * Row 0 is cast to the model type the adapter holds. If the adapter holds anything else, this
     * throws ClassCastException.
     */
    private static SearchQuestionResult.Question first(SearchQuestionActivity a) {
        return (SearchQuestionResult.Question) a.lstQuest.getItemAtPosition(0);
    }

    /** Asks doctor 1 over HTTP, as SelectDoctorActivity does. */
    static void ask(String pid, String title) {
        // The title is URL-encoded as UTF-8 because it contains Chinese characters and a space.
        // The doctor is always doctor 1.
        WebResult r = TestSupport.call(WebResult.class, "patients/" + pid + "/title/add",
                "patientid=" + pid + "&doctorid=1&title=" + URLEncoder.encode(title, StandardCharsets.UTF_8));
        // r.msg is passed as the assertion message, so a refusal shows the server's reason.
        assertEquals(r.msg, "0", r.code);
    }
}
