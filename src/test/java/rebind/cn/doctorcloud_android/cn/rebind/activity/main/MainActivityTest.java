/*
 * Checks MainActivity's tab bar and its back key. The first test selects each of the five tabs in
 * turn, finds each page by the tag FragmentPagerAdapter gives its items, and then checks that the
 * tab icons swap between the activity's selected and unselected drawables. The second test presses
 * back twice. The second press calls System.exit, which a temporary SecurityManager turns into an
 * exception so the test can check it and go on.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.DeseaseFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.InterlocutionFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.DoctorFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.IllMainFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.MeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each of the five tabs opens its page and takes the selected icon; the one left gets its plain icon back. */
    @Test
    public void fiveTabsOpenTheirPagesAndIconsFollow() {
        TestSupport.backend();
        TestSupport.signedInPatient("张三", "123456");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
            assertEquals(5, tabs.getTabCount());
            Class<?>[] pages = {DeseaseFragment.class, IllMainFragment.class, DoctorFragment.class,
                    InterlocutionFragment.class, MeFragment.class};
            for (int i = 0; i < 5; i++) {
                tabs.getTabAt(i).select();
                shadowOf(getMainLooper()).idle();
                // FragmentPagerAdapter tags its items "android:switcher:" followed by the pager's
                // view id and the position, so this lookup finds the page for tab i.
                Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
                // A non-null view shows the page was created and not only added.
                assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page) && page.getView() != null);
                assertEquals(i, a.mViewPager.getCurrentItem());
            }
            assertSame(a.img_me_selected, tabs.getTabAt(4).getIcon());
            assertSame(a.img_qa_unselected, tabs.getTabAt(3).getIcon());
            // There is no looper idle here, because the icons are expected to change at once on
            // selection.
            tabs.getTabAt(1).select();
            assertSame(a.img_ill_selected, tabs.getTabAt(1).getIcon());
            assertSame(a.img_me_unselected, tabs.getTabAt(4).getIcon());
        }
    }

    /** Back once warns; a second back within 2 s ends the app (System.exit, caught here). */
    @Test
    public void backTwiceExits() {
        TestSupport.backend();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // onKeyDown returns true, so the first back press is consumed and only shows a
            // warning.
            assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(a.getString(R.string.back), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());

            SecurityManager before = System.getSecurityManager();
            // checkPermission allows every other check, including the setSecurityManager call in
            // finally that restores the old manager. Only checkExit throws, and its message
            // carries the exit status.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                // The second back press reaches System.exit(0). Reaching fail would mean no exit
                // was attempted.
                a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("no exit");
            } catch (SecurityException exited) {
                assertEquals("exit 0", exited.getMessage());
            } finally {
                // The previous manager is restored whatever the outcome, so later tests run
                // without this one.
                System.setSecurityManager(before);
            }
            // finish runs before the exit call, so the activity is already finishing.
            assertTrue(a.isFinishing());
        }
    }
}
