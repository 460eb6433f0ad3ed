/*
 * Robolectric tests of what SplashActivity starts after its delay. The outcome depends on the
 * stored FIRST_TIME value, the HTTP client's cookie store and the version fields of the backend's
 * Store. The splash helper builds one splash screen, advances the main looper two seconds, polls
 * for the started intent and checks its target. Tests then build the next activity from that
 * intent, so the noCookie and rightCookie extras carry the version check's result into Login or
 * Main. Store fields are changed under the store's lock and restored in finally, so the usual
 * values return even when a splash assertion fails.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartHandsOverToLogin() {
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // Advancing the looper by two seconds lets the delayed hand-over run; a shorter
            // advance finds no started activity.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

            // The intent is read from the application's shadow rather than the splash activity's.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(c.get().isFinishing());
            // After the first start FIRST_TIME is stored as "0"; the other tests save that value
            // themselves to skip this path.
            assertEquals("0", AppUtils.loadConfig("FIRST_TIME"));
        }
    }

    /**
     * Later starts ask Version: without a session Login; after logging in on the login screen Main
     * (with the update offer for "4"); logging out in 我的 clears the user and the session: Login again.
     */
    @Test
    public void sessionDecidesLoginOrMainAndLogoutEndsIt() {
        Store store = TestSupport.backend().store();
        TestSupport.signedInPatient("张三", "123456");
        // With FIRST_TIME "0" the splash takes the later-start path, and emptying the cookie store
        // on the next line removes the session, so Login is expected first.
        AppUtils.saveConfig("FIRST_TIME", "0");
        ((CookieStore) AppUtils.getHttpClient().getHttpContext().getAttribute(HttpClientContext.COOKIE_STORE)).clear();

        Intent login = splash(LoginActivity.class);
        // noCookie is a numeric string, negative when there is no session.
        assertTrue(Integer.valueOf(login.getStringExtra("noCookie")) < 0);
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, login).setup()) {
            c.get().txtPassword.setText("123456");
            TestSupport.click(c.get().btnLogin);
            TestSupport.waitFor("Main", () -> c.get().isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }

        synchronized (store) {
            // A server version above the app's makes the check report an update, which the Main
            // intent below carries as rightCookie "4".
            store.currentVersion = "9.0.0";
        }
        Intent main;
        try {
            main = splash(MainActivity.class);
        } finally {
            synchronized (store) {
                // Restored in finally so the later splash calls and other tests see the usual
                // version again.
                store.currentVersion = "2.4.6";
            }
        }
        assertEquals("4", main.getStringExtra("rightCookie"));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
            String offer = c.get().getString(R.string.err_new_version);
            // Every shown dialog is searched, and only an AlertDialog that is still showing with
            // the err_new_version message counts.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                    && offer.equals(shadowOf((AlertDialog) d).getMessage())));

            ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabAt(4).select();
            // Idling first lets the tab's content appear, so btnLogout can be found.
            shadowOf(getMainLooper()).idle();
            TestSupport.click(c.get().findViewById(R.id.btnLogout));
            Intent out = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
            // The logout intent must carry FLAG_ACTIVITY_CLEAR_TASK, tested bit by bit among its
            // other flags.
            assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // Logout leaves the stored user id and name as empty strings.
            assertEquals("", AppUtils.loadConfig("CONF_USERID"));
            assertEquals("", AppUtils.loadConfig("CONF_USERNAME"));
        }
        // Splashing once more must lead to Login, proving the session was really ended.
        splash(LoginActivity.class);
    }

    /** A version the server no longer serves: Login shows the forced update and logs nobody in. */
    @Test
    public void expiredVersionForcesTheUpdateOnLogin() {
        Store store = TestSupport.backend().store();
        TestSupport.signedInPatient("李四", "123456");
        AppUtils.saveConfig("FIRST_TIME", "0");
        synchronized (store) {
            // An oldest supported version above the app's marks the app expired; the Login intent
            // then carries noCookie "-2".
            store.oldestVersion = "9.0.0";
        }
        Intent login;
        try {
            login = splash(LoginActivity.class);
        } finally {
            synchronized (store) {
                store.oldestVersion = "2.0.0";
            }
        }
        assertEquals("-2", login.getStringExtra("noCookie"));
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, login).setup()) {
            // LoginActivity shows the err_version dialog as soon as it is created.
            assertEquals(c.get().getString(R.string.err_version), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            c.get().txtPassword.setText("123456");
            TestSupport.click(c.get().btnLogin);
            // After the first dialog is dismissed, pressing login must show the update dialog
            // again.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Even after another second of looper time no activity has started, so no one was
            // logged in.
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        }
    }

    /** Runs the splash screen of a later start; the screen it opens. */
    private static Intent splash(Class<?> expected) {
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A one-element array lets the lambda store the intent it found, since captured locals
            // must be effectively final.
            Intent[] next = new Intent[1];
            // The version check answers asynchronously after the delay, so the started intent is
            // polled for.
            TestSupport.waitFor("the screen after Splash",
                    () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(expected.getName(), next[0].getComponent().getClassName());
            return next[0];
        }
    }
}
