/*
 * Hosts BaseFragment in a bare FragmentActivity and checks its header, its four-tab pager, and
 * that its title refreshes on resume. It then checks the relationship screen's title and back
 * button. Each fragment test first calls TestSupport.backend() and signs a patient in, because the
 * pages load the signed-in patient's data. The host is built with setup(), so the fragment is
 * added to a resumed activity.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** Nothing hosts BaseFragment: hosted here as its code builds it, its four tabs open their pages; the title follows the name. */
    @Test
    public void fourTabsOpenTheirPages() {
        TestSupport.backend();
        TestSupport.signedInPatient("小明", "secret");
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = c.get();
        BaseFragment base = new BaseFragment();
        // commitNow() attaches the fragment and creates its view straight away, so the header
        // views can be looked up on the host on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, base).commitNow();
        TextView title = (TextView) host.findViewById(R.id.txtTitle);
        assertEquals("小明", title.getText().toString());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.btnBack).getVisibility());

        TabLayout tabs = (TabLayout) host.findViewById(R.id.tab_base);
        Class<?>[] pages = {DeseaseFragment.class, PillAlarmFragment.class, EHistoryFragment.class, BaseInfoFragment.class};
        String[] names = host.getResources().getStringArray(R.array.base_menu);
        assertEquals(4, tabs.getTabCount());
        // The loop starts at the last tab and steps down, so each select() moves to a tab other
        // than the one chosen just before.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            // Selecting a tab only posts the page change; idling the main looper lets the pager
            // create the page and its view before the lookup.
            shadowOf(getMainLooper()).idle();
            // A FragmentPagerAdapter files each page under "android:switcher:", the pager's view
            // id and the position, so the page for tab i is fetched by that tag.
            Fragment page = base.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_base + ":" + i);
            assertTrue(names[i], pages[i].isInstance(page) && page.getView() != null);
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }

        AppUtils.saveConfig("CONF_USERNAME", "小红");
        // The title is read again on resume, so pausing and resuming after the stored name changes
        // is what makes the new name show.
        c.pause().resume();
        assertEquals("小红", title.getText().toString());
        TestSupport.settle(); // the home page, shown again, loads again
    }

    /** A new BaseFragment in the place of the first (the screen built again) shows its own pages. */
    @Test
    public void baseFragmentBuiltAgainShowsItsPages() {
        TestSupport.backend();
        TestSupport.signedInPatient("小明", "secret");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BaseFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        // replace() removes the first fragment and its pager before the new one builds its own;
        // the idle that follows lets the new pager lay out its pages.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new BaseFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        assertTrue(((ViewGroup) host.findViewById(R.id.vp_base)).getChildCount() > 0);
        TestSupport.settle();
    }

    /** SelectRelationshipActivity: its title, and back closes it. */
    @Test
    public void selectRelationshipShowsTitleAndGoesBack() {
        SelectRelationshipActivity a = Robolectric.buildActivity(SelectRelationshipActivity.class).setup().get();
        assertEquals(a.getString(R.string.title_relationship), a.txtTitle.getText().toString());
        // performClick() runs the back button's listener at once, so isFinishing() can be checked
        // right after.
        a.btnBack.performClick();
        assertTrue(a.isFinishing());
    }
}
