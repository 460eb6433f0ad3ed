/*
 * Checks the phone and password login of LoginActivity. Empty fields are caught by local checks,
 * and a wrong password shows the server's refusal message. On success MainActivity starts and the
 * user's id, name and phone are saved in config.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
public class LoginActivityTest {

    /** Empty phone or password is refused, a wrong password shows the server's message, the right one opens Main and keeps the user. */
    @Test
    public void loginWithPhoneAndPassword() {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("李四", "secret1");
        String phone = AppUtils.loadConfig("CONF_TEL");
        // Clearing the saved user first means the final checks can only pass if the login itself
        // writes these values.
        for (String key : new String[]{"CONF_USERID", "CONF_USERNAME", "CONF_TEL"}) {
            AppUtils.saveConfig(key, "");
        }
        // The expected refusal text comes from the backend's own answer to a wrong password, so
        // the test does not depend on its wording.
        String refused = TestSupport.call(LoginResult.class, "user/login",
                "mobile=" + phone + "&password=" + MD5Util.getMD5String("wrong")).msg;

        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity a = c.get();
            TestSupport.click(a.btnLogin);
            // Empty fields are refused before any request is sent, so no wait is needed.
            assertEquals(a.getString(R.string.err_empty_login_phone), ShadowToast.getTextOfLatestToast());
            a.txtTel.setText(phone);
            TestSupport.click(a.btnLogin);
            assertEquals(a.getString(R.string.err_empty_login_password), ShadowToast.getTextOfLatestToast());

            a.txtPassword.setText("wrong");
            TestSupport.click(a.btnLogin);
            TestSupport.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
            // A refused login starts no activity.
            assertNull(shadowOf(a).getNextStartedActivity());

            a.txtPassword.setText("secret1");
            TestSupport.click(a.btnLogin);
            // The activity finishing marks the successful login.
            TestSupport.waitFor("Main", a::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals(id, AppUtils.loadConfig("CONF_USERID"));
            assertEquals("李四", AppUtils.loadConfig("CONF_USERNAME"));
            assertEquals(phone, AppUtils.loadConfig("CONF_TEL"));
        }
    }
}
