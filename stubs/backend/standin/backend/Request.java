/*
 * Part of the backend stand-in (see Backend): one request as a handler sees it: the path's
 * {placeholder} values and the parameters from the query string and the form body (loopj sends
 * POST params as application/x-www-form-urlencoded, UTF-8).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public final String method;
    public final String path;
    private final Map<String, String> vars;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    private Request(String method, String path, Map<String, String> vars) {
        this.method = method;
        this.path = path;
        this.vars = vars;
    }

    static Request read(HttpExchange exchange, Map<String, String> vars) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), vars);
        request.addForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                request.addForm(new String(body, StandardCharsets.UTF_8));
            }
            // multipart/form-data (the photo upload, WebConst.AddPic) goes here: parse the parts
            // into the text params above and into uploaded files with their own accessor.
        }
        return request;
    }

    /** The value of {name} in the route's pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    /** The first value of a query or form parameter, or null when it was not sent. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    /** The parameter, or def when it was not sent. */
    public String param(String name, String def) {
        String value = param(name);
        return value == null ? def : value;
    }

    /** Every value of a parameter, query string first (empty when not sent). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    /** Every parameter by name. */
    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The non-empty segments of a raw path, percent-decoded. */
    static String[] segments(String rawPath) {
        List<String> list = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) {
                list.add(decode(s.replace("+", "%2B")));
            }
        }
        return list.toArray(new String[0]);
    }
}
