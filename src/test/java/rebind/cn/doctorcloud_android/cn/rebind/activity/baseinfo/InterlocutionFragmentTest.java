/*
 * Robolectric test of the questions tab in MainActivity and of the single question page, checked
 * against pages the backend serves over HTTP. Setup posts a question through TestSupport.call,
 * adds a doctor reply in the shared store and raises the question's visit count so it ranks on the
 * top page. The test selects tab 3, dismisses the hint dialog, and selects the tab again to prove
 * the hint shows only once. It then compares the loaded URLs of both web views with the WebConst
 * formats and fetches those URLs to check their content.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.MyQuestionTitleResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;
import standin.backend.QuestionsApi;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class InterlocutionFragmentTest {

    /** Main tab 3 shows the hot-questions page (hint once); a question opens as its own page with the doctor's reply. */
    @Test
    public void qaPageListsQuestionsAndOneQuestionShowsItsThread() throws Exception {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        TestSupport.call(MyQuestionTitleResult.class, "patients/" + id + "/title/add", "title=夜里抽搐要去医院吗&doctorid=1");
        // The new question's titleid is taken from the first entry of the patient's question list.
        String titleid = TestSupport.call(MyQuestionTitleResult.class, "patients/" + id + "/title", null).data.get(0).titleid;
        Store store = TestSupport.backend().store();
        // Changes to the store the backend serves from are made while holding its lock.
        synchronized (store) {
            QuestionsApi.Questions questions = QuestionsApi.Questions.of(store);
            questions.add(questions.find(titleid), QuestionsApi.DOCTOR, "先记录发作时长，超过五分钟立即就医。");
            questions.find(titleid).visitNo = 500_000; // on the top page whatever other tests asked
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        tabs.getTabAt(3).select();
        shadowOf(getMainLooper()).idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        // The hint shows on the first selection of tab 3 and closes when its qa_dialog view is
        // tapped.
        assertTrue(hint.isShowing() && hint.findViewById(R.id.qa_txtMessage) != null);
        hint.findViewById(R.id.qa_dialog).performClick();
        assertFalse(hint.isShowing());
        // Selecting another tab and then tab 3 again gives the fragment a second chance to show
        // the hint; counting every shown dialog that has the message view proves only one hint
        // appeared.
        tabs.getTabAt(2).select();
        tabs.getTabAt(3).select();
        shadowOf(getMainLooper()).idle();
        int hints = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            hints += d.findViewById(R.id.qa_txtMessage) != null ? 1 : 0;
        }
        assertEquals(1, hints);

        // The fragment's web view is expected on the HTMLTop page for this patient and page 1.
        String top = shadowOf(main.interlocutionFragment.webView).getLastLoadedUrl();
        assertEquals(String.format(WebConst.HTMLTop, id, "1"), top);
        String link = "/WLYAppPatient/patients/" + id + "/title/" + titleid + "/content/web";
        // The served top page must contain the question's title as link text and a link to its
        // content page.
        assertTrue(fetch(top).contains("夜里抽搐要去医院吗</a>") && fetch(top).contains(link));

        // The question page is built straight from an intent with titleid and loads the HTMLTitle
        // URL for this patient and question, whose page holds the doctor's reply.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyQuestionWebActivity.class).putExtra("titleid", titleid);
        MyQuestionWebActivity page = Robolectric.buildActivity(MyQuestionWebActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.mqWeb)).getLastLoadedUrl();
        assertEquals(String.format(WebConst.HTMLTitle, id, titleid), url);
        assertTrue(fetch(url).contains("超过五分钟立即就医"));
    }

    /**
     * Sends a GET with the JDK HTTP client and returns the body as a string; I/O failures
     * propagate to the test.
     */
    private static String fetch(String url) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
