/*
 * Robolectric tests for screens opened from the fifth tab of MainActivity. fromMe starts the test
 * backend, signs a patient in, builds Main, selects that tab, taps the given row and returns the
 * Intent that tap started. Each test then builds the target screen from that Intent. The
 * new-message test builds its screen twice from the same Intent, so the second instance can only
 * see the ring switch's state through what the first one stored. The version test checks the
 * rendered text and which resources the two images were created from.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.NewMessageActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.VersionActivity;

/** Screens of the 我的 tab that keep settings or show the app's own information. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** 新消息设置: ring and vibrate start on; a switch turned off is still off when the screen opens again. */
    @Test
    public void newMessageSwitchesAreKept() {
        // fromMe has to run before anything else here, because it is also what sets up the backend
        // and the signed-in patient.
        Intent next = fromMe(R.id.new_message);
        assertEquals(NewMessageActivity.class.getName(), next.getComponent().getClassName());
        // Closing the first controller ends that activity before the second one is built.
        try (ActivityController<NewMessageActivity> c = Robolectric.buildActivity(NewMessageActivity.class, next).setup()) {
            assertTrue(((Switch) c.get().findViewById(R.id.switchVibrate)).isChecked());
            Switch ring = (Switch) c.get().findViewById(R.id.switchRing);
            assertTrue(ring.isChecked());
            // The click turns the ring switch from on to off; the second block expects ring off
            // and vibrate still on, so only the touched switch may change.
            ring.performClick();
        }
        try (ActivityController<NewMessageActivity> c = Robolectric.buildActivity(NewMessageActivity.class, next).setup()) {
            assertFalse(((Switch) c.get().findViewById(R.id.switchRing)).isChecked());
            assertTrue(((Switch) c.get().findViewById(R.id.switchVibrate)).isChecked());
        }
    }

    /** 版本信息: the version line and the two pictures. */
    @Test
    public void aboutShowsVersionAndImages() {
        Intent next = fromMe(R.id.version);
        try (ActivityController<VersionActivity> c = Robolectric.buildActivity(VersionActivity.class, next).setup()) {
            Activity a = c.get();
            // The summary must be the string resource followed by one space and the version name;
            // any other version name or separator fails this line.
            assertEquals(a.getString(R.string.version_message) + " 2.4.6", ((TextView) a.findViewById(R.id.versionSummary)).getText().toString());
            // getCreatedFromResId reports which resource the drawable came from, so the check does
            // not depend on image content.
            assertEquals(R.mipmap.ic_version, shadowOf(((ImageView) a.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.us_qrcode_117, shadowOf(((ImageView) a.findViewById(R.id.codeImage)).getDrawable()).getCreatedFromResId());
        }
    }

    /** Main's 我的 tab, one of its rows tapped: the screen it opens. */
    public static Intent fromMe(int row) {
        TestSupport.backend();
        TestSupport.signedInPatient("郑十", "123456");
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(4).select();
            // Running the queued main-looper work lets the tab's content appear, so the row view
            // can be found.
            shadowOf(getMainLooper()).idle();
            TestSupport.click(main.get().findViewById(row));
            // getNextStartedActivity removes the intent it returns, so each tap's intent can be
            // read only once.
            return shadowOf(main.get()).getNextStartedActivity();
        }
    }
}
