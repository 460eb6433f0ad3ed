/*
 * Robolectric test of pushed questionnaires: after the patient asks doctor 3 a question, one
 * questionnaire push is expected in the push list. The test reaches JPushListActivity through the
 * scale fragment's alarmScale view in ADHDMainActivity, opens the push in JPushWebViewActivity,
 * and polls the push history over HTTP until its status is 1. A fresh list must then draw the
 * title in the gray_words colour, while it was drawn in another colour before.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.ADHDMainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.JPushWebViewActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushInfo;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

@RunWith(RobolectricTestRunner.class)
public class JPushListActivityTest {

    /**
     * The doctor a patient asks pushes his questionnaire: listed (ScienceUrl) from the scale tab's
     * 量表提醒, opened as a page, then marked read.
     */
    @Test
    public void pushedQuestionnaireOpensAndIsMarkedRead() throws Exception {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        // Code 0 means the question was accepted; doctor 3 is the one whose questionnaire is then
        // expected.
        assertEquals("0", TestSupport.call(WebResult.class, "patients/" + id + "/title/add", "title=药量要调整吗&doctorid=3").code);

        Intent pushes;
        try (ActivityController<ADHDMainActivity> c = Robolectric.buildActivity(ADHDMainActivity.class).setup()) {
            ((ADHDScaleFragment) c.get().getSupportFragmentManager().getFragments().get(0)).alarmScale.performClick();
            // The reminder click starts the list activity; the test captures that intent and
            // builds the activity from it.
            pushes = shadowOf(c.get()).getNextStartedActivity();
        }
        JPushListActivity list = Robolectric.buildActivity(JPushListActivity.class, pushes).setup().get();
        // info is set once the pushes have loaded.
        TestSupport.waitFor("pushes", () -> list.info != null);
        assertEquals(1, list.JPushList.getCount());
        JPushInfo.Data push = list.info.get(0);
        assertEquals("张明医生的评估问卷", push.title);
        // An unread push title is drawn in any colour but gray_words.
        assertNotEquals(AppUtils.getColor(R.color.gray_words), title(list).getCurrentTextColor());

        // Clicking the row starts the web page with the push's id in the PUSHID extra.
        list.JPushList.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(push.pushID, open.getStringExtra("PUSHID"));
        JPushWebViewActivity web = Robolectric.buildActivity(JPushWebViewActivity.class, open).setup().get();
        assertEquals(push.url, shadowOf((WebView) web.findViewById(R.id.jpushWeb)).getLastLoadedUrl());
        assertTrue(fetch(push.url).contains("张明医生的评估问卷"));
        // The read mark is set in the background, so the history is polled; a failed fetch becomes
        // an AssertionError because the lambda cannot throw checked exceptions.
        TestSupport.waitFor("read", () -> {
            try {
                return "1".equals(new Gson().fromJson(fetch(String.format(WebConst.JPushHistory, id)), JPushInfo.class)
                        .messageList.get(0).status);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A new list built without the starting intent must now draw the title gray.
        JPushListActivity again = Robolectric.buildActivity(JPushListActivity.class).setup().get();
        TestSupport.waitFor("pushes again", () -> again.info != null);
        assertEquals(AppUtils.getColor(R.color.gray_words), title(again).getCurrentTextColor());
    }

    /**
     * Inflates row 0 from the adapter and returns its pushTitle view.
     */
    private static TextView title(JPushListActivity list) {
        return (TextView) list.JPushList.getAdapter().getView(0, null, list.JPushList).findViewById(R.id.pushTitle);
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
