/*
 * Walks the WeChat sign-in flow through LoginActivity, WXEntryActivity, PhoneBindActivity and
 * RegisterBindActivity. The system property wechat.user picks which WeChat user the sign-in
 * yields. weChatSignIn returns the intent the flow ends with, and bindPhone fills in and submits
 * the bind screen. Each test signs in twice; clearing CONF_USERID in between shows that the second
 * sign-in restores the same patient id without binding again.
 */
package rebind.cn.doctorcloud_android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.LoginActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.PhoneBindActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.RegisterBindActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** A WeChat account bound to no patient goes to PhoneBind, which binds a registered phone; next time it opens Main at once. */
    @Test
    public void weChatSignInBindsAPhoneThenOpensMain() {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("吴九", "123456");
        // The phone is read back from the config that the sign-in helper saved.
        String phone = AppUtils.loadConfig("CONF_TEL");
        // Clearing the stored user id signs the app out, so any id found later must have come from
        // the WeChat flow.
        AppUtils.saveConfig("CONF_USERID", "");
        // The WeChat user becomes "wx" plus the phone, so each phone gets its own WeChat identity;
        // the next assertion expects the id to be "unionid-" plus that user.
        System.setProperty("wechat.user", "wx" + phone);
        try {
            Intent bind = weChatSignIn();
            assertEquals(PhoneBindActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals("unionid-wx" + phone, bind.getStringExtra(AppConst.WX_UID));
            // Binding a phone that already has an account ends in Main and stores that patient's
            // id.
            assertEquals(MainActivity.class.getName(), bindPhone(bind, phone).getComponent().getClassName());
            assertEquals(id, AppUtils.loadConfig("CONF_USERID"));

            AppUtils.saveConfig("CONF_USERID", "");
            assertEquals(MainActivity.class.getName(), weChatSignIn().getComponent().getClassName());
            assertEquals(id, AppUtils.loadConfig("CONF_USERID"));
        } finally {
            // The property is cleared even on failure, so later tests don't inherit this WeChat
            // user.
            System.clearProperty("wechat.user");
        }
    }

    /** A new WeChat user whose phone has no account: PhoneBind hands phone and code to RegisterBind, which registers and opens Main. */
    @Test
    public void newWeChatUserRegistersAnUnregisteredPhone() {
        TestSupport.backend();
        // A fresh phone number has no account, so binding it must lead to registration instead.
        String phone = TestSupport.newPhone();
        System.setProperty("wechat.user", "wx" + phone);
        try {
            Intent register = bindPhone(weChatSignIn(), phone);
            assertEquals(RegisterBindActivity.class.getName(), register.getComponent().getClassName());
            try (ActivityController<RegisterBindActivity> c = Robolectric.buildActivity(RegisterBindActivity.class, register).setup()) {
                RegisterBindActivity a = c.get();
                ((EditText) a.findViewById(R.id.txtUserName)).setText("周八");
                ((EditText) a.findViewById(R.id.txtPassword)).setText("pw1234");
                TestSupport.click(a.findViewById(R.id.btnReg));
                TestSupport.click(a.findViewById(R.id.btnRegister));
                // Registration is done once the activity finishes; its next started intent shows
                // where it went.
                TestSupport.waitFor("Main", a::isFinishing);
                assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
            String id = AppUtils.loadConfig("CONF_USERID");
            // Registering through this path also stores the new phone as CONF_TEL.
            assertEquals(phone, AppUtils.loadConfig("CONF_TEL"));

            AppUtils.saveConfig("CONF_USERID", "");
            assertEquals(MainActivity.class.getName(), weChatSignIn().getComponent().getClassName());
            assertEquals(id, AppUtils.loadConfig("CONF_USERID"));
        } finally {
            System.clearProperty("wechat.user");
        }
    }

    /** PhoneBind as the sign-in opened it: the phone, its SMS code, 绑定手机; the screen it opens as it closes. */
    private static Intent bindPhone(Intent bind, String phone) {
        // Runs in the intent's order: enter the phone, request a code, enter the code, then
        // submit. It waits for the screen to finish and returns the intent it started, which per
        // the tests is Main for a registered phone and RegisterBind for a new one.
        try (ActivityController<PhoneBindActivity> c = Robolectric.buildActivity(PhoneBindActivity.class, bind).setup()) {
            PhoneBindActivity a = c.get();
            ((EditText) a.findViewById(R.id.txtTel)).setText(phone);
            TestSupport.click(a.findViewById(R.id.btnGetCode));
            // the SMS: the stand-in sends the same code again while it is unused
            ((EditText) a.findViewById(R.id.txtCode)).setText(
                    TestSupport.call(WebResult.class, "user/code?mobile=" + phone + "&type=BIND", null).msg);
            TestSupport.click(a.findViewById(R.id.btnRegister));
            TestSupport.waitFor("the bind", a::isFinishing);
            return shadowOf(a).getNextStartedActivity();
        }
    }

    /** Login's WeChat button, the WeChat app's answer to WXEntryActivity, then the screen the sign-in opens. */
    private static Intent weChatSignIn() {
        // Three activities run in turn. The login button starts WXEntryActivity; that first run
        // finishes at once and starts an answer; the answer fed to a second run performs the
        // sign-in.
        Intent wx;
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup()) {
            TestSupport.click(login.get().findViewById(R.id.btnWXLogin));
            wx = shadowOf(login.get()).getNextStartedActivity();
        }
        Intent answer;
        try (ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, wx).setup()) {
            assertTrue(c.get().isFinishing());
            answer = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, answer).setup()) {
            Intent[] next = new Intent[1];
            // The assignment inside the lambda keeps the intent, because getNextStartedActivity
            // removes it from Robolectric's queue and a second call would return null.
            TestSupport.waitFor("the sign-in", () -> (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
            return next[0];
        }
    }
}
