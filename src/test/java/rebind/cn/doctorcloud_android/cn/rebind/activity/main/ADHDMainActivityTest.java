/*
 * Starts ADHDMainActivity from an explicit intent for a signed-in patient and checks its tab bar.
 * There must be four tabs titled from the ADHD_menu string array, with the scale page shown first.
 * The tab icons swap between the activity's selected and unselected drawables as the selection
 * moves.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.ADHDScaleFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.MeFragment;

@RunWith(RobolectricTestRunner.class)
public class ADHDMainActivityTest {

    /** Started by its intent: four tabs, the scale tab first and selected; another tab takes the page and the icon. */
    @Test
    public void startedByItsIntentShowsFourTabs() {
        TestSupport.backend();
        TestSupport.signedInPatient("张三", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADHDMainActivity.class);
        try (ActivityController<ADHDMainActivity> c = Robolectric.buildActivity(ADHDMainActivity.class, intent).setup()) {
            ADHDMainActivity a = c.get();
            TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
            String[] titles = a.getResources().getStringArray(R.array.ADHD_menu);
            assertEquals(4, tabs.getTabCount());
            for (int i = 0; i < 4; i++) {
                // The tab titles must match the string array in order.
                assertEquals(titles[i], tabs.getTabAt(i).getText());
            }
            assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof ADHDScaleFragment);
            // assertSame requires the tab to hold the very drawable object the activity keeps, not
            // an equal one.
            assertSame(a.img_base_selected, tabs.getTabAt(0).getIcon());

            tabs.getTabAt(3).select();
            // Waits until a MeFragment is among the fragments, so the page for tab 3 exists before
            // the pager and the icons are checked.
            TestSupport.waitFor("the 我的 page", () -> a.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof MeFragment));
            assertEquals(3, a.mViewPager.getCurrentItem());
            assertSame(a.img_me_selected, tabs.getTabAt(3).getIcon());
            assertSame(a.img_base_unselected, tabs.getTabAt(0).getIcon());
        }
    }
}
