package rebind.cn.doctorcloud_android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;
import standin.backend.Backend;

/** What the screen tests share: the backend stand-in, waiting for loopj's answers, a signed-in patient. */
public final class TestSupport {
    /** loopj requests handed to the app's client and not yet done (counted by the pool backend() gives it). */
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    private TestSupport() {
    }

    /**
     * Starts the stand-in (once) and points WebConst at it: call first in a test, before the app
     * touches WebConst. Also undoes what an earlier test may have left of ButterKnife's click flag.
     */
    public static Backend backend() {
        enableClicks();
        AppUtils.getHttpClient().setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()) {
            @Override
            public void execute(Runnable request) {
                REQUESTS.incrementAndGet();
                super.execute(request);
            }

            @Override
            protected void afterExecute(Runnable request, Throwable t) {
                REQUESTS.decrementAndGet();
            }
        });
        return Backend.start();
    }

    /** Runs the main looper until the app's requests have all been answered and handled. */
    public static void settle() {
        waitFor("the app's requests", () -> REQUESTS.get() == 0 && shadowOf(getMainLooper()).isIdle());
    }

    /** Runs the main looper until done holds (loopj delivers its callbacks there), at most 10 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks a view as a user does and runs what the click posted. */
    public static void click(View view) {
        enableClicks();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * ButterKnife's @OnClick listeners share one static flag that a click clears and a runnable
     * posted to the main looper sets again; a test that ends before it runs would leave every later
     * click dropped: set it.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A phone number no test has used yet in this run. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /**
     * Registers a new patient on the stand-in over HTTP and saves it as the app's signed-in user
     * (CONF_USERID, CONF_USERNAME, CONF_TEL), as a login does. Returns the patient id.
     */
    public static String signedInPatient(String name, String password) {
        String phone = newPhone();
        WebResult code = call(WebResult.class, "user/code?mobile=" + phone + "&type=REGISTER", null);
        LoginResult reg = call(LoginResult.class, "user/register", "mobile=" + phone + "&code=" + code.msg
                + "&patientName=" + encode(name) + "&password=" + MD5Util.getMD5String(password));
        assertEquals(reg.msg, "0", reg.code);
        AppUtils.saveConfig("CONF_USERID", reg.data.patientid);
        AppUtils.saveConfig("CONF_USERNAME", reg.data.patientName);
        AppUtils.saveConfig("CONF_TEL", phone);
        return reg.data.patientid;
    }

    /** GET (form == null) or POST a form to the stand-in's app path; the answer parsed as type. */
    public static <T> T call(Class<T> type, String path, String form) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(backend().baseUrl() + path));
            if (form != null) {
                b.header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(form));
            }
            String body = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
            return new Gson().fromJson(body, type);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
