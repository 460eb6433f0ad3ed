/*
 * Part of the backend stand-in (see Backend): one request as a handler sees it: the path's
 * {placeholder} values and the parameters from the query string and the form body (loopj sends
 * POST params as application/x-www-form-urlencoded, UTF-8; the photo upload as multipart/form-data).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    public final String method;
    public final String path;
    private final Map<String, String> vars;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();
    private HttpExchange exchange;

    private Request(String method, String path, Map<String, String> vars) {
        this.method = method;
        this.path = path;
        this.vars = vars;
    }

    static Request read(HttpExchange exchange, Map<String, String> vars) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), vars);
        request.exchange = exchange;
        request.addForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                request.addForm(new String(body, StandardCharsets.UTF_8));
            }
            if (type.startsWith("multipart/form-data")) {
                // the photo upload (WebConst.AddPic): text parts into params, file parts into files
                request.addMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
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

    /** The first value of a request header (e.g. Cookie), or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Adds a header to the answer (e.g. Set-Cookie). */
    public void addAnswerHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    /** Every parameter by name. */
    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    /** A file part of a multipart/form-data body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The uploaded file of a multipart part, or null when it was not sent. */
    public Upload file(String name) {
        return files.get(name);
    }

    private void addMultipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int blank = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || blank < 0 || blank > next) {
                break;
            }
            String headers = new String(data, start, blank - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, blank + 4, next);
            String name = headerPart(headers, "[;\\s]name=\"([^\"]*)\"");
            String fileName = headerPart(headers, "filename=\"([^\"]*)\"");
            if (name != null && fileName == null) {
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            } else if (name != null) {
                files.put(name, new Upload(fileName, headerPart(headers, "(?im)^content-type:\\s*(.+?)\\s*$"), content));
            }
            at = next;
        }
    }

    private static String headerPart(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
