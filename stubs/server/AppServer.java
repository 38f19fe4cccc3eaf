// Replacement for the app's own HTTP server (net/HttpPath), which can't be had here: the JDK's
// HttpServer on 127.0.0.1, answering the endpoints the jobs call from an in-memory Store that starts
// from the seed files in stubs/server/seed. See README.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AppServer {

    /** One endpoint: reads the request's form parameters, answers the object sent back as JSON. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        public final String contentType;

        Request(String path, Map<String, String> params, byte[] body, String contentType) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.contentType = contentType;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static AppServer shared;

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private AppServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        Endpoints.registerAll(this);
        http.start();
    }

    /** The server of this JVM, started on a free port on first use, its store fresh from the seed. */
    public static synchronized AppServer shared() throws IOException {
        if (shared == null) {
            shared = new AppServer(Store.fromSeed());
            shared.pointAppHere();
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Sets the properties that net/HttpPath and global/Contants read before they load. */
    public void pointAppHere() {
        System.setProperty("fenghuangss.ip", baseUrl());
        System.setProperty("fenghuangss.picpath", baseUrl() + "static/");
        System.setProperty("fenghuangss.im.host", "127.0.0.1");
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("msg", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** An answer sent as it is (e.g. an HTML page opened in a WebView), not as JSON. */
    public static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static Raw html(String html) {
        return new Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || cookie.isEmpty() || "null".equals(cookie)) {
            cookie = "JSESSIONID=" + UUID.randomUUID();
        }
        exchange.getResponseHeaders().add("Cookie", cookie);
        int code = 200;
        byte[] out;
        String outType = "application/json;charset=UTF-8";
        Endpoint endpoint = endpoints.get(path);
        try {
            if (path.startsWith("/static/")) {
                out = store.file(path.substring("/static/".length()));
                outType = "application/octet-stream";
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else if (endpoint == null) {
                code = 404;
                out = Store.GSON.toJson(fail(500, "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (store) {
                    answer = endpoint.handle(new Request(path, params, body, type));
                }
                if (answer instanceof Raw) {
                    out = ((Raw) answer).body;
                    outType = ((Raw) answer).type;
                } else {
                    out = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = Store.GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", outType);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
