/*
 * Part of the backend stand-in (see Backend): the account endpoints (version check, verification
 * codes, register, login, passwords, base information, WeChat login/bind/register).
 * Verification codes are not sent by SMS: GetVerifyCode returns the code in msg (RegisterActivity
 * puts it into the code field) and prints it; asked again before it is used, it sends the same code.
 * A sign-in (login, register, WeChat login/bind/register) sets a session cookie; the version check
 * tells by it whether the app is still signed in (SplashActivity's noCookie / rightCookie).
 */
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Store.Patient;

public final class AccountApi implements Area {

    /** The path segment and "type" of WebConst.WXBind / WXRegister (AppConst.TYPE_THIRD_WX). */
    public static final String TYPE_THIRD_WX = "wechat";
    /** WXLogin / WXBind: the WeChat account has no patient, or the phone has none (PhoneBindActivity). */
    public static final String NOT_BOUND = "2";
    /** Version check: the app is older than Store.oldestVersion (LoginActivity). */
    public static final String VERSION_EXPIRED = "-2";
    /** Version check: a newer version exists, the app's still works (MainActivity). */
    public static final String VERSION_NEW = "4";
    /** Version check without a session: a newer version exists (LoginActivity offers it). */
    public static final String VERSION_NEW_NO_SESSION = "-4";
    /** Version check without a session, version up to date: any negative code LoginActivity shows nothing for. */
    public static final String NO_SESSION = "-3";
    /** The session cookie's name. */
    public static final String SESSION_COOKIE = "JSESSIONID";

    private final SecureRandom random = new SecureRandom();
    /** "TYPE:mobile" -> the code last sent. */
    private final Map<String, String> codes = new HashMap<>();
    /** WeChat unionid -> patient id. */
    private final Map<String, String> wxBindings = new HashMap<>();
    /** Session cookie value -> patient id. */
    private final Map<String, String> sessions = new HashMap<>();
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.APP + "version/{version}/check", this::version);
        r.get(Backend.APP + "user/code", this::verifyCode);
        r.post(Backend.APP + "user/register", this::register);
        r.post(Backend.APP + "user/login", this::login);
        r.post(Backend.APP + "user/patients/{mobile}/password/forget", this::forgetPassword);
        r.post(Backend.APP + "user/patients/{patientid}/password/alter", this::changePassword);
        r.get(Backend.APP + "user/patients/{patientid}/info", this::patientInfo);
        r.post(Backend.APP + "user/patients/{patientid}/info/update", this::changePatientInfo);
        r.get(Backend.APP + "patients/{patientid}/exist/info", this::checkInfoExist);
        r.post(Backend.APP + "wechat/login", this::wxLogin);
        r.post(Backend.APP + TYPE_THIRD_WX + "/bind", this::wxBind);
        r.post(Backend.APP + TYPE_THIRD_WX + "/register", this::wxRegister);
    }

    /**
     * SplashActivity: < 0 goes to LoginActivity ("-2" forces the update, "-4" offers it, no session),
     * >= 0 to MainActivity (signed in; "4" offers the update).
     */
    private Object version(Request req) {
        String version = req.var("version");
        if (compareVersions(version, store.oldestVersion) < 0) {
            return Reply.of(VERSION_EXPIRED, "版本过期，请更新", null);
        }
        boolean signedIn = store.patient(sessions.get(sessionCookie(req))) != null;
        if (compareVersions(version, store.currentVersion) < 0) {
            return Reply.of(signedIn ? VERSION_NEW : VERSION_NEW_NO_SESSION, "有新版本 " + store.currentVersion, null);
        }
        return signedIn ? Reply.ok("已是最新版本") : Reply.fail(NO_SESSION, "未登录");
    }

    /** The value of the session cookie the app sent, or null. */
    private static String sessionCookie(Request req) {
        String header = req.header("Cookie");
        if (header != null) {
            for (String cookie : header.split(";")) {
                String[] nv = cookie.trim().split("=", 2);
                if (nv.length == 2 && nv[0].equals(SESSION_COOKIE)) {
                    return nv[1];
                }
            }
        }
        return null;
    }

    private Object verifyCode(Request req) {
        String mobile = req.param("mobile", "");
        String type = req.param("type", "");
        if (mobile.isEmpty()) {
            return Reply.fail(Reply.FAIL, "请输入手机号");
        }
        boolean used = store.patientByMobile(mobile) != null;
        switch (type) {
            case "REGISTER":
                if (used) {
                    return Reply.fail(Reply.FAIL, "该手机号已注册");
                }
                break;
            case "ALTER":
                if (!used) {
                    return Reply.fail(Reply.FAIL, "该手机号未注册");
                }
                break;
            case "BIND":
                break;
            default:
                return Reply.fail(Reply.FAIL, "未知的验证码类型");
        }
        // asked again before it is used: the same code
        String code = codes.computeIfAbsent(type + ":" + mobile, k -> String.format("%06d", random.nextInt(1000000)));
        System.out.println("[backend stand-in] verification code " + type + " " + mobile + ": " + code);
        return Reply.ok(code);
    }

    private boolean codeMatches(String type, String mobile, String code) {
        String sent = codes.get(type + ":" + mobile);
        return sent != null && sent.equals(code);
    }

    private Object register(Request req) {
        String mobile = req.param("mobile", "");
        if (store.patientByMobile(mobile) != null) {
            return Reply.fail(Reply.FAIL, "该手机号已注册");
        }
        if (!codeMatches("REGISTER", mobile, req.param("code"))) {
            return Reply.fail(Reply.FAIL, "验证码错误");
        }
        codes.remove("REGISTER:" + mobile);
        Patient p = store.addPatient(mobile, req.param("patientName"), req.param("password"));
        return loginResult(req, "注册成功", p);
    }

    private Object login(Request req) {
        Patient p = store.patientByMobile(req.param("mobile"));
        if (p == null || p.password == null || !p.password.equals(req.param("password"))) {
            return Reply.fail(Reply.FAIL, "手机号或密码错误");
        }
        return loginResult(req, "登录成功", p);
    }

    private Object forgetPassword(Request req) {
        String mobile = req.var("mobile");
        Patient p = store.patientByMobile(mobile);
        if (p == null) {
            return Reply.fail(Reply.FAIL, "该手机号未注册");
        }
        if (!codeMatches("ALTER", mobile, req.param("code"))) {
            return Reply.fail(Reply.FAIL, "验证码错误");
        }
        codes.remove("ALTER:" + mobile);
        p.password = req.param("newPassword");
        return Reply.ok("密码已重置");
    }

    /** ChangePWDActivity sends the patient id in the path and again as "mobile". */
    private Object changePassword(Request req) {
        Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        if (p.password == null || !p.password.equals(req.param("oldPassword"))) {
            return Reply.fail(Reply.FAIL, "原密码错误");
        }
        p.password = req.param("newPassword");
        return Reply.ok("密码修改成功");
    }

    /** BaseInfoResult. */
    private Object patientInfo(Request req) {
        Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        return Reply.ok("查询成功", new LinkedHashMap<>(p.info));
    }

    /** EditBaseInfoActivity posts every set field of BaseInfoResult.PatientBaseInfo. */
    private Object changePatientInfo(Request req) {
        Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        for (String field : Patient.INFO_FIELDS) {
            String value = req.param(field);
            if (value != null && !field.equals("patientid")) {
                p.info.put(field, value);
            }
        }
        return Reply.ok("修改成功");
    }

    /** RecordDateFragment's warning: the profile lacks what a record needs. */
    private Object checkInfoExist(Request req) {
        Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        List<String> missing = new ArrayList<>();
        if (isBlank(p.info.get("sex"))) {
            missing.add("性别");
        }
        if (isBlank(p.info.get("birthday"))) {
            missing.add("出生日期");
        }
        if (!missing.isEmpty()) {
            return Reply.fail(Reply.FAIL, "请完善患者基本信息：" + String.join("、", missing));
        }
        return Reply.ok("信息完整");
    }

    private Object wxLogin(Request req) {
        Patient p = store.patient(wxBindings.get(req.param("unionid")));
        if (p == null) {
            return Reply.fail(NOT_BOUND, "该微信未绑定手机号");
        }
        return loginResult(req, "登录成功", p);
    }

    private Object wxBind(Request req) {
        String mobile = req.param("mobile", "");
        if (!codeMatches("BIND", mobile, req.param("code"))) {
            return Reply.fail(Reply.FAIL, "验证码错误");
        }
        Patient p = store.patientByMobile(mobile);
        if (p == null) {
            return Reply.fail(NOT_BOUND, "该手机号未注册");
        }
        codes.remove("BIND:" + mobile);
        wxBindings.put(req.param("thirdPartyID"), p.id);
        return loginResult(req, "绑定成功", p);
    }

    /** RegisterBindActivity: a new patient for the phone that PhoneBindActivity found unregistered. */
    private Object wxRegister(Request req) {
        String mobile = req.param("mobile", "");
        if (store.patientByMobile(mobile) != null) {
            return Reply.fail(Reply.FAIL, "该手机号已注册");
        }
        if (!codeMatches("BIND", mobile, req.param("code"))) {
            return Reply.fail(Reply.FAIL, "验证码错误");
        }
        codes.remove("BIND:" + mobile);
        Patient p = store.addPatient(mobile, req.param("patientName"), req.param("password"));
        wxBindings.put(req.param("thirdPartyID"), p.id);
        return loginResult(req, "注册成功", p);
    }

    /** LoginResult: data {patientid, patientName}; signs the app in with a new session cookie. */
    private Object loginResult(Request req, String msg, Patient p) {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(session, p.id);
        req.addAnswerHeader("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=" + Backend.APP);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("patientid", p.id);
        data.put("patientName", p.name());
        return Reply.ok(msg, data);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Dotted versions compared number by number ("2.4.6" < "2.10.0"); a missing part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
