/*
 * Part of the backend stand-in (see Backend): routes a request by method + path pattern to an
 * area's handler and writes the handler's answer as JSON (Gson), a Raw answer as it is.
 *
 * Patterns are full paths with {placeholders}, one per segment:
 *   router.post(Backend.APP + "user/patients/{patientid}/password/alter", this::changePassword);
 * When several patterns match, the one with the most literal segments wins ("user/register"
 * before "{type}/register"). Empty segments are ignored, so "a//b" is "a/b".
 * Handlers run one at a time (under the store's lock).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Router implements HttpHandler {

    /** Computes the answer of one endpoint; it is sent as JSON with HTTP 200. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = Request.segments(pattern);
            this.handler = handler;
            int n = 0;
            for (String s : segments) {
                if (!isPlaceholder(s)) {
                    n++;
                }
            }
            this.literals = n;
        }

        /** The placeholder values, or null when the path does not fit. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (isPlaceholder(segments[i])) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }

        static boolean isPlaceholder(String s) {
            return s.startsWith("{") && s.endsWith("}");
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = Request.segments(exchange.getRequestURI().getRawPath());
            Route best = null;
            Map<String, String> vars = null;
            boolean otherMethod = false;
            for (Route route : routes) {
                Map<String, String> v = route.match(path);
                if (v == null) {
                    continue;
                }
                if (!route.method.equals(exchange.getRequestMethod())) {
                    otherMethod = true;
                } else if (best == null || route.literals > best.literals) {
                    best = route;
                    vars = v;
                }
            }
            if (best == null) {
                send(exchange, otherMethod ? 405 : 404, Reply.fail(Reply.FAIL, "no such endpoint: "
                        + exchange.getRequestMethod() + " " + exchange.getRequestURI()));
                return;
            }
            Request request = Request.read(exchange, vars);
            Object answer;
            synchronized (store) {
                answer = best.handler.handle(request);
            }
            send(exchange, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, Reply.fail(Reply.FAIL, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** An answer sent as it is (a web page, a picture) instead of as JSON. */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        boolean raw = answer instanceof Raw;
        byte[] body = raw ? ((Raw) answer).body : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw ? ((Raw) answer).type : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
