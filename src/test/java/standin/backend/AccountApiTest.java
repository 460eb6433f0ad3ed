/*
 * JUnit tests without Robolectric that drive the account endpoints of the local backend over plain
 * HTTP: registration, login and verification codes. newPhone makes a distinct number for each
 * call, code fetches a code for a phone and returns it from msg, and call encodes name/value pairs
 * as a query string or a form body and parses the JSON reply. Passwords are sent as opaque strings
 * in place of the MD5 hashes the app would send.
 */
package standin.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;

/** The account rules, through HTTP, as the app sends them (form params, MD5 passwords). */
public class AccountApiTest {
    /**
     * The counter is shared by every test in this class, so the numbers run 13900000001,
     * 13900000002, and so on, and none repeat within a run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();
    /**
     * Each test instance takes its base URL from Backend.start().
     */
    private final String base = Backend.start().baseUrl();

    @Test
    public void wrongPasswordIsRefusedRightOneLogsIn() throws Exception {
        String phone = newPhone();
        LoginResult reg = register(phone, code(phone, "REGISTER"), "pw-md5");
        assertEquals("0", reg.code);

        assertNotEquals("0", login(phone, "other-md5").code);
        LoginResult ok = login(phone, "pw-md5");
        assertEquals("0", ok.code);
        // Logging in must return the same patient id that registration returned.
        assertEquals(reg.data.patientid, ok.data.patientid);
        assertEquals("Tom", ok.data.patientName);
    }

    @Test
    public void usedPhoneCannotRegisterTwice() throws Exception {
        String phone = newPhone();
        String code = code(phone, "REGISTER");
        assertEquals("0", register(phone, code, "pw-md5").code);

        // Once a phone is registered, asking for a REGISTER code for it is refused.
        assertNotEquals("0", call(WebResult.class, "GET", "user/code", "mobile", phone, "type", "REGISTER").code);
        // The earlier code can't be used again for a second registration.
        assertNotEquals("0", register(phone, code, "pw2-md5").code);
        assertNotEquals("0", login(phone, "pw2-md5").code);
    }

    @Test
    public void wrongVerificationCodeIsRefused() throws Exception {
        String phone = newPhone();
        String code = code(phone, "REGISTER");
        // The wrong code is "000000" unless that happens to be the real one, in which case it is
        // "000001".
        String wrong = code.equals("000000") ? "000001" : "000000";

        assertNotEquals("0", register(phone, wrong, "pw-md5").code);
        // A refused registration creates no account, so login fails.
        assertNotEquals("0", login(phone, "pw-md5").code);
        // A wrong attempt does not void the real code; it still registers.
        assertEquals("0", register(phone, code, "pw-md5").code);
    }

    private static String newPhone() {
        return String.valueOf(13900000000L + PHONES.incrementAndGet());
    }

    private String code(String phone, String type) throws Exception {
        WebResult r = call(WebResult.class, "GET", "user/code", "mobile", phone, "type", type);
        assertEquals(r.msg, "0", r.code);
        // The server carries the verification code in msg.
        return r.msg;
    }

    private LoginResult register(String phone, String code, String password) throws Exception {
        return call(LoginResult.class, "POST", "user/register", "mobile", phone, "code", code,
                "patientName", "Tom", "password", password);
    }

    private LoginResult login(String phone, String password) throws Exception {
        return call(LoginResult.class, "POST", "user/login", "mobile", phone, "password", password);
    }

    /** Params as name/value pairs: GET sends them as a query string, POST as a form body. */
    private <T> T call(Class<T> type, String method, String path, String... args) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments are read in pairs, and an odd trailing argument is ignored. For example,
        // "mobile","13900000001","type","REGISTER" becomes mobile=13900000001&type=REGISTER.
        for (int i = 0; i + 1 < args.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(args[i]).append('=')
                .append(URLEncoder.encode(args[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest.Builder b = HttpRequest.newBuilder();
        // Any method other than "GET" is sent as a form-encoded POST.
        if (method.equals("GET")) {
            b.uri(URI.create(base + path + "?" + form)).GET();
        } else {
            b.uri(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
             .POST(HttpRequest.BodyPublishers.ofString(form.toString()));
        }
        HttpResponse<String> res = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString());
        // The status must be 200 even for refusals, which the body reports through its code field;
        // the body is used as the failure message.
        assertEquals(res.body(), 200, res.statusCode());
        return GSON.fromJson(res.body(), type);
    }
}
