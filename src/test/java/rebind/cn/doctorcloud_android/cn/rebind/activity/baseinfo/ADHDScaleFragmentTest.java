/*
 * Opens ADHDMainActivity with no backend and checks its scale tab. The list uses a ScaleAdapter
 * and stays empty, and the add and unfinished views each start a specific screen.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import rebind.cn.doctorcloud_android.cn.rebind.activity.main.ADHDMainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.ScaleAdapter;

@RunWith(RobolectricTestRunner.class)
public class ADHDScaleFragmentTest {

    /** The scale tab of the ADHD main screen: an empty ScaleAdapter list (no source), add and unfinished open their screens. */
    @Test
    public void scaleTabRowsOpenTheirScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADHDMainActivity.class);
        try (ActivityController<ADHDMainActivity> c = Robolectric.buildActivity(ADHDMainActivity.class, intent).setup()) {
            // Relies on the scale fragment being the manager's first fragment; any other order
            // throws ClassCastException.
            ADHDScaleFragment tab = (ADHDScaleFragment) c.get().getSupportFragmentManager().getFragments().get(0);
            assertTrue(tab.scaleList.getAdapter() instanceof ScaleAdapter);
            // Nothing fills the adapter without a backend, so the count is 0.
            assertEquals(0, tab.scaleList.getCount());

            ShadowActivity shadow = shadowOf(c.get());
            tab.addScale.performClick();
            // getNextStartedActivity consumes intents in order, so each assertion sees the intent
            // its own click just started.
            assertEquals(SelectRelationshipActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            tab.unfinished.performClick();
            assertEquals(ScaleQuestionnairePageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
