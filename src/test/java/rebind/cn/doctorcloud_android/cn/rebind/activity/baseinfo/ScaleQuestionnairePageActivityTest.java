/*
 * Builds the questionnaire page through its full setup lifecycle and checks its starting state: a
 * progress bar of maximum 100 at 50, and an empty question title.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScaleQuestionnairePageActivityTest {

    /** The questionnaire page opens half-way through its 100-step progress bar, under an empty question title. */
    @Test
    public void opensAtHalfProgress() {
        // ActivityController is used as a resource here, so leaving the block closes it even when
        // an assertion fails.
        try (ActivityController<ScaleQuestionnairePageActivity> c = Robolectric.buildActivity(ScaleQuestionnairePageActivity.class).setup()) {
            ScaleQuestionnairePageActivity a = c.get();
            assertEquals(100, a.mProgressBar.getMax());
            assertEquals(50, a.mProgressBar.getProgress());
            assertEquals("", a.questionTitle.getText().toString());
        }
    }
}
