/*
 * Checks the password change flow: the 我的 tab of MainActivity opens ChangePWDActivity, whose form
 * is then submitted three times. The first try has a confirmation that differs, the second a wrong
 * old password, and the third is correct. The final step logs in through the backend with the new
 * password, hashed with MD5 as the login form expects, to prove the change reached the server.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;

@RunWith(RobolectricTestRunner.class)
public class ChangePWDActivityTest {

    /** From 我的: a confirmation that differs and a wrong old password are refused; then the new password logs in. */
    @Test
    public void changePasswordFromMe() {
        TestSupport.backend();
        TestSupport.signedInPatient("孙七", "old123");
        String phone = AppUtils.loadConfig("CONF_TEL");
        Intent next;
        // Main is closed once the started intent has been captured, and ChangePWDActivity is built
        // from that intent afterwards.
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(4).select();
            shadowOf(getMainLooper()).idle();
            TestSupport.click(main.get().findViewById(R.id.changePWDLayout));
            next = shadowOf(main.get()).getNextStartedActivity();
        }
        try (ActivityController<ChangePWDActivity> c = Robolectric.buildActivity(ChangePWDActivity.class, next).setup()) {
            ChangePWDActivity a = c.get();
            a.txtOldPassword.setText("bad123");
            a.txtNewPassword.setText("new123");
            a.txtNewPasswordConfirm.setText("new124");
            TestSupport.click(a.findViewById(R.id.btnChangeFWD));
            // The mismatch is caught before any request is sent, so the toast is there without
            // waiting.
            assertEquals(a.getString(R.string.err_change_newPassword), ShadowToast.getTextOfLatestToast());

            a.txtNewPasswordConfirm.setText("new123");
            TestSupport.click(a.findViewById(R.id.btnChangeFWD));
            String refused = a.getString(R.string.err_change_newPassword);
            // The wait ends on any toast other than the mismatch message, which here is the server
            // refusing the wrong old password. The activity must stay open.
            TestSupport.waitFor("the refusal", () -> !refused.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());

            a.txtOldPassword.setText("old123");
            TestSupport.click(a.findViewById(R.id.btnChangeFWD));
            // The activity finishing marks a successful change.
            TestSupport.waitFor("the change", a::isFinishing);
            assertEquals(a.getString(R.string.hint_change_password_success), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("0", TestSupport.call(LoginResult.class, "user/login", "mobile=" + phone + "&password=" + MD5Util.getMD5String("new123")).code);
    }
}
