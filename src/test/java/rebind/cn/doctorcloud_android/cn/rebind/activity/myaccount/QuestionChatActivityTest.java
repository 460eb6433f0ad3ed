/*
 * One Robolectric test of a question thread. A question is asked through
 * SearchQuestionActivityTest.ask, its titleid is read back from the backend, and a doctor answer
 * is added straight into the backend's Store. The thread is then opened twice from the same
 * Intent. The first opening checks the doctor row's layout and sends a reply. The second checks
 * that the reply came back as the patient's row, so the reply must have been stored.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.MyQuestionTitleResult;
import standin.backend.QuestionsApi;
import standin.backend.QuestionsApi.Questions;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class QuestionChatActivityTest {

    /** The doctor's answer on the left, the patient's reply sent and then shown on the right. */
    @Test
    public void threadShowsBothSidesAndTakesAReply() {
        Store store = TestSupport.backend().store();
        String pid = TestSupport.signedInPatient("赵磊", "123456");
        SearchQuestionActivityTest.ask(pid, "减药后又发作了");
        // The patient has only this question, so the first title returned is its titleid.
        String titleid = TestSupport.call(MyQuestionTitleResult.class, "patients/" + pid + "/title", null).data.get(0).titleid;
        // The doctor's answer is written into the store under its lock, since there is no screen
        // for doctors here.
        synchronized (store) {
            Questions questions = Questions.of(store);
            questions.add(questions.find(titleid), QuestionsApi.DOCTOR, "先恢复原剂量，下周复诊");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionChatActivity.class).putExtra("titleid", titleid);

        try (ActivityController<QuestionChatActivity> c = Robolectric.buildActivity(QuestionChatActivity.class, intent).setup()) {
            QuestionChatActivity a = c.get();
            TestSupport.waitFor("the thread", () -> a.adapter != null);
            // Row 0 is the doctor's answer: its left side is shown and its right side hidden.
            View doctorRow = row(a, 0);
            assertEquals(View.VISIBLE, doctorRow.findViewById(R.id.left).getVisibility());
            assertEquals(View.GONE, doctorRow.findViewById(R.id.right).getVisibility());
            assertEquals("先恢复原剂量，下周复诊", text(doctorRow, R.id.text_left));

            // The reply is typed with surrounding spaces; the reopened thread expects it without
            // them.
            a.content.setText(" 好的，谢谢医生 ");
            a.btn.performClick();
            // Sending is asynchronous, so the test waits for the success toast before closing the
            // screen.
            TestSupport.waitFor("the reply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A second activity from the same intent reloads the thread, so the reply can only appear
        // if it was stored.
        try (ActivityController<QuestionChatActivity> c = Robolectric.buildActivity(QuestionChatActivity.class, intent).setup()) {
            QuestionChatActivity a = c.get();
            TestSupport.waitFor("the thread again", () -> a.adapter != null);
            View patientRow = row(a, 1);
            assertEquals(View.GONE, patientRow.findViewById(R.id.left).getVisibility());
            assertEquals(View.VISIBLE, patientRow.findViewById(R.id.right).getVisibility());
            assertEquals("好的，谢谢医生", text(patientRow, R.id.text_right));
            // The patient row shows the signed-in patient's name.
            assertEquals("赵磊", text(patientRow, R.id.patientName));
        }
    }

    private static View row(QuestionChatActivity a, int i) {
        // The row is built directly from the adapter, so the test does not depend on the list
        // being laid out.
        return a.lstChat.getAdapter().getView(i, null, a.lstChat);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
