/*
 * One Robolectric test posts two questions through SearchQuestionActivityTest.ask and then checks
 * MyQuestionTitleActivity. The list must come newest first, a title search typed with surrounding
 * spaces must narrow it to one match, and tapping that match must start QuestionChatActivity with
 * its titleid.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.MyQuestionTitleResult;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionTitleActivityTest {

    /** My questions listed newest first, searched by title, and one opened as its thread. */
    @Test
    public void listsSearchesAndOpensMyQuestions() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("刘洋", "123456");
        SearchQuestionActivityTest.ask(pid, "丙戊酸钠要吃多久");
        SearchQuestionActivityTest.ask(pid, "打疫苗会诱发发作吗");

        try (ActivityController<MyQuestionTitleActivity> c = Robolectric.buildActivity(MyQuestionTitleActivity.class).setup()) {
            MyQuestionTitleActivity a = c.get();
            // The adapter stays null until the first load returns, so its presence marks that the
            // list is ready.
            TestSupport.waitFor("my questions", () -> a.adapter != null);
            assertEquals(2, a.adapter.getCount());
            // The question asked second must come first.
            assertEquals("打疫苗会诱发发作吗", ((MyQuestionTitleResult.TitleInfo) a.adapter.getItem(0)).title);

            a.txtSearch.setText(" 丙戊酸钠 ");
            a.imgSearch.performClick();
            // The search answers asynchronously, so the test polls until only one title remains.
            TestSupport.waitFor("the search", () -> a.adapter.getCount() == 1);
            MyQuestionTitleResult.TitleInfo found = (MyQuestionTitleResult.TitleInfo) a.adapter.getItem(0);
            assertEquals("丙戊酸钠要吃多久", found.title);

            a.lstQuest.performItemClick(null, 1, 1); // row 0 is the XListView's header
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(QuestionChatActivity.class.getName(), opened.getComponent().getClassName());
            // The chat screen receives the same titleid the search result holds.
            assertEquals(found.titleid, opened.getStringExtra("titleid"));
        }
    }
}
