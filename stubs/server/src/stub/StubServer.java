/*
 * Stand-in for the shop's backend servers (shop API, payment, chat and tracking endpoints): a plain
 * in-memory HTTP server on localhost. Each part of the app registers its endpoints in its own
 * *Routes class; answers are computed from the request and from the Store.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: returns the object written as the JSON answer (a String is written as is, a byte[] as a PNG). */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A part's endpoints. */
    public interface Routes {
        void register(StubServer server);
    }

    /** One request: path, query and form parameters merged, raw body, headers, the caller's address. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final Map<String, List<String>> headers;
        public final Store store;
        public String remote;
        /** The body's bytes as sent (an uploaded file's bytes are not text). */
        public byte[] raw;

        Call(String method, String path, String query, String body, Map<String, List<String>> headers, Store store) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.headers = headers;
            this.store = store;
            parseForm(query, params);
            if (body != null && !body.isEmpty()) {
                if (body.trim().startsWith("{")) {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else if (!body.contains("Content-Disposition")) {
                    parseForm(body, params);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Store store;
    HttpServer http;

    public StubServer(Store store) {
        this.store = store;
    }

    /** Registers an endpoint by its path (the part after the host, without the query). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port) with every part's endpoints. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(new Store());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Routes r : new Routes[]{
                new StartRoutes(), new HomeRoutes(), new CartRoutes(), new DetailRoutes(), new CommunityRoutes(), new AccountRoutes(), new PayRoutes(), new CategoryRoutes(),
                new TrackingRoutes(),
                new OrderExtrasRoutes(),
                new ChatRoutes(),
        }) {
            r.register(server);
        }
        server.http.createContext("/", server::serve);
        // a chat socket's long poll waits at the server: each request gets its own thread
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        Route route = routes.get(path);
        if (route == null) {
            // a trailing segment may hold an id: /goods/123 answers from /goods/*
            int cut = path.lastIndexOf('/');
            route = cut > 0 ? routes.get(path.substring(0, cut) + "/*") : null;
        }
        int status = 200;
        String answer;
        byte[] png = null;
        try {
            if (route == null) {
                status = 404;
                answer = "{\"msg\":\"no such endpoint\"}";
                System.err.println("stub: no route for " + ex.getRequestMethod() + " " + path);
            } else {
                Call call = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders(), store);
                call.remote = ex.getRemoteAddress().getAddress().getHostAddress();
                call.raw = raw;
                Object out = route.handle(call);
                png = out instanceof byte[] ? (byte[]) out : null; // a picture
                answer = out instanceof String ? (String) out : png != null ? "" : GSON.toJson(out);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"msg\":" + GSON.toJson(String.valueOf(e)) + "}";
            e.printStackTrace();
        }
        byte[] bytes = png != null ? png : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", png != null ? "image/png" : (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in on the port given as first argument (default 8089, where the app looks without the setting gearbest.base.url) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
