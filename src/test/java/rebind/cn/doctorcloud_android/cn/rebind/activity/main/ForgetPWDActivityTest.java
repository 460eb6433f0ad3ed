/*
 * Checks the forgotten-password flow from LoginActivity. The link opens ForgetPWDActivity, which
 * asks for an SMS code, takes the code and a new password, and finishes on success. The test reads
 * the code by asking the backend for it again with the same phone and type. It then proves the
 * reset by logging in with the new password and failing with the old one.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;

@RunWith(RobolectricTestRunner.class)
public class ForgetPWDActivityTest {

    /** From the login screen: the SMS code and a new password reset it; the new one logs in, the old one no longer. */
    @Test
    public void resetForgottenPassword() {
        TestSupport.backend();
        TestSupport.signedInPatient("赵六", "old123");
        String phone = AppUtils.loadConfig("CONF_TEL");
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            TestSupport.click(login.get().findViewById(R.id.txtForgotPWD));
            Intent next = shadowOf(login.get()).getNextStartedActivity();
            try (ActivityController<ForgetPWDActivity> c = Robolectric.buildActivity(ForgetPWDActivity.class, next).setup()) {
                ForgetPWDActivity a = c.get();
                a.txtTel.setText(phone);
                // The code request is sent first, before the code is read below.
                TestSupport.click(a.btnGetCode);
                // the SMS: the stand-in sends the same code again while it is unused
                a.txtCode.setText(TestSupport.call(WebResult.class, "user/code?mobile=" + phone + "&type=ALTER", null).msg);
                a.txtPassword.setText("new123");
                TestSupport.click(a.findViewById(R.id.btnRegister));
                // The activity finishing marks a successful reset, and the toast confirms it.
                TestSupport.waitFor("the reset", a::isFinishing);
                assertEquals(a.getString(R.string.hint_change_password_success), ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("0", TestSupport.call(LoginResult.class, "user/login", "mobile=" + phone + "&password=" + MD5Util.getMD5String("new123")).code);
        // Any code other than "0" means the old password was refused.
        assertNotEquals("0", TestSupport.call(LoginResult.class, "user/login", "mobile=" + phone + "&password=" + MD5Util.getMD5String("old123")).code);
    }
}
