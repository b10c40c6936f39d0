package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the backend stand-in: the route (the path before "/token/"), the token and device id
 * written in the path, the "/key/value" pairs after them, the query string and the form or multipart body.
 */
public class Request {

    public final String route;
    public final String token;
    public final String deviceId;
    /** Path pairs, query and form fields, all as text. */
    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The whole URL as the app asked for it, for next_page_url. */
    public final String url;
    private final Store store;

    Request(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        String path = exchange.getRequestURI().getRawPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        url = "http://" + (host == null ? "api.app.example" : host) + path;
        int at = path.indexOf("/token/");
        route = at < 0 ? path : path.substring(0, at);
        String[] parts = at < 0 ? new String[0] : path.substring(at + 1).split("/");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            params.put(decode(parts[i]), decode(parts[i + 1]));
        }
        token = params.get("token");
        deviceId = params.get("deviceid");
        readFields(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            readFields(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The named parameter, or the empty text when it is missing. */
    public String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The user named by the "uid" parameter, or null. */
    public JsonObject user() {
        return store.find("users", "uid", param("uid"));
    }

    private void readFields(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headerStart = start + mark.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, mark, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = between(headers, "name=\"");
            if (headers.contains("filename=\"")) {
                files.put(name, content);
                params.put(name, between(headers, "filename=\""));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String between(String text, String before) {
        int from = text.indexOf(before) + before.length();
        return text.substring(from, text.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
