/*
 * Part of the backend stand-in (see Backend): the WeChat OAuth server's two answers that
 * WXEntryActivity reads, under WebConst.WXApiUrl (Backend.WX). A sign-in service, plain stand-in:
 * the WeChat SDK stand-in hands the app the code "code-" + user; that user's openid and unionid
 * are derived from the name. Errors come as WeChat sends them: {errcode, errmsg}.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WeChatOAuthApi implements Area {

    /** access_token -> the WeChat user it was issued for. */
    private final Map<String, String> tokens = new HashMap<>();
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.WX + "sns/oauth2/access_token", this::accessToken);
        r.get(Backend.WX + "sns/userinfo", this::userInfo);
    }

    /** AccessTokenResult. */
    private Object accessToken(Request req) {
        String code = req.param("code", "");
        if (!code.startsWith("code-") || code.length() == "code-".length()) {
            return error(40029, "invalid code");
        }
        String user = code.substring("code-".length());
        String token = "token-" + user + "-" + store.nextId("wxToken");
        tokens.put(token, user);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        answer.put("refresh_token", "refresh-" + token);
        answer.put("openid", "openid-" + user);
        answer.put("scope", "snsapi_userinfo");
        return answer;
    }

    /** WXUserInfoResult. */
    private Object userInfo(Request req) {
        String user = tokens.get(req.param("access_token", ""));
        if (user == null) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        if (!("openid-" + user).equals(req.param("openid"))) {
            return error(40003, "invalid openid");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("openid", "openid-" + user);
        answer.put("nickname", user);
        answer.put("sex", "0");
        answer.put("province", "");
        answer.put("city", "");
        answer.put("country", "CN");
        answer.put("headimgurl", "");
        answer.put("privilege", new ArrayList<String>());
        answer.put("unionid", "unionid-" + user);
        return answer;
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", errcode);
        answer.put("errmsg", errmsg);
        return answer;
    }
}
