package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RegisterBindActivityTest {

    /**
     * Started with a WeChat user's extras (the login screen never ran in this process): name,
     * password and consent register the phone; Main opens and the WeChat account signs in as it.
     */
    @Test
    public void completesWeChatRegistration() {
        TestSupport.backend();
        LoginActivity.instance = null;
        String phone = TestSupport.newPhone();
        String uid = "unionid-" + phone;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterBindActivity.class)
                .putExtra(AppConst.WX_UID, uid).putExtra(AppConst.PHONE, phone)
                .putExtra(AppConst.PHONECODE, TestSupport.call(WebResult.class, "user/code?mobile=" + phone + "&type=BIND", null).msg);
        try (ActivityController<RegisterBindActivity> c = Robolectric.buildActivity(RegisterBindActivity.class, intent).setup()) {
            RegisterBindActivity a = c.get();
            a.txtUser.setText("周八");
            a.txtPassword.setText("pw1234");
            TestSupport.click(a.btnReg);
            TestSupport.click(a.btnRegister);
            TestSupport.waitFor("Main", a::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(phone, AppUtils.loadConfig("CONF_TEL"));
        assertEquals(AppUtils.loadConfig("CONF_USERID"),
                TestSupport.call(LoginResult.class, "wechat/login", "unionid=" + uid).data.patientid);
    }
}
