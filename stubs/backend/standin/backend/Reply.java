/*
 * Part of the backend stand-in (see Backend): the app's answer envelope {code, msg, data}
 * (model WebResult and the *Result classes). "0" is WebConst.MSG_SUCCESS.
 */
package standin.backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public static final String SUCCESS = "0";
    /** A refusal the app only shows (it prints msg). */
    public static final String FAIL = "1";

    private Reply() {
    }

    /** {"code":"0","msg":msg} */
    public static Map<String, Object> ok(String msg) {
        return of(SUCCESS, msg, null);
    }

    /** {"code":"0","msg":msg,"data":data}; data is any Gson-serialisable value (map, list, object). */
    public static Map<String, Object> ok(String msg, Object data) {
        return of(SUCCESS, msg, data);
    }

    /** {"code":code,"msg":msg} */
    public static Map<String, Object> fail(String code, String msg) {
        return of(code, msg, null);
    }

    public static Map<String, Object> of(String code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
