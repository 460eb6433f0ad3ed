/*
 * A single Robolectric test walks through registration starting from the login screen. The
 * Register intent captured from LoginActivity starts RegisterActivity, which asks the backend for
 * an SMS code and opens the licence screen. Its register button is enabled only after btnReg is
 * tapped. After submitting, the test waits for RegisterActivity to finish, checks that Main was
 * started and Login is finishing, and reads the new user's name and id back through
 * AppUtils.loadConfig.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class RegisterActivityTest {

    /** From the login screen: get the SMS code, read the licence, agree, register: Main opens with the new user, Login closes. */
    @Test
    public void registerWithSmsCode() {
        TestSupport.backend();
        String phone = TestSupport.newPhone();
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            TestSupport.click(login.get().findViewById(R.id.txtRegister));
            // The started intent is read from Login's shadow and is then used to build
            // RegisterActivity with the same extras.
            Intent next = shadowOf(login.get()).getNextStartedActivity();
            assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

            try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, next).setup()) {
                RegisterActivity a = c.get();
                a.txtTel.setText(phone);
                TestSupport.click(a.btnGetCode);
                // The click alone does not fill the code field; waitFor polls until it holds six
                // characters, the length the backend's code has here.
                TestSupport.waitFor("the code", () -> a.txtCode.length() == 6);

                TestSupport.click(a.findViewById(R.id.txtLicense));
                // This intent comes from the register screen's own shadow, not from Login's.
                Intent licence = shadowOf(a).getNextStartedActivity();
                assertEquals(LicenseActivity.class.getName(), licence.getComponent().getClassName());
                try (ActivityController<LicenseActivity> l = Robolectric.buildActivity(LicenseActivity.class, licence).setup()) {
                    assertEquals(a.getString(R.string.title_license), ((TextView) l.get().findViewById(R.id.txtTitle)).getText().toString());
                }

                // The button is checked before and after tapping btnReg; reversing that order
                // would no longer show that the tap is what enables it.
                assertFalse(a.btnRegister.isEnabled());
                TestSupport.click(a.btnReg);
                assertTrue(a.btnRegister.isEnabled());
                a.txtUser.setText("王五");
                a.txtPassword.setText("pw1234");
                TestSupport.click(a.btnRegister);
                // Registration finishes asynchronously, so the test polls until the register
                // screen is finishing before looking for the next started activity.
                TestSupport.waitFor("Main", a::isFinishing);
                assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
                // Login must be finishing too, so completing registration also closes the login
                // screen behind it.
                assertTrue(login.get().isFinishing());
                assertEquals("王五", AppUtils.loadConfig("CONF_USERNAME"));
                // The id is only required to be non-empty because the backend assigns it.
                assertFalse(AppUtils.loadConfig("CONF_USERID").isEmpty());
            }
        }
    }
}
