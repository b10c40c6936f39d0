package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own HTTP API server, which can't be had. It answers every path the app calls,
 * keeping users, brands, events, posts, friends, circles and the rest in memory ({@link Store}); the data
 * an operator would enter comes from seed.json beside it. Every request but the token one must carry a
 * token it issued, else it answers status 4001. The app reaches it through the JVM's proxy setting
 * (http.proxyHost / http.proxyPort), so the hosts written in the app stay as they are.
 */
public class Backend {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final String HOST = "http://api.app.example";

    public final Store store;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();

    public Backend(int port, File seed) throws IOException {
        store = new Store(seed);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        UserApi.register(this);
        ActiveApi.register(this);
        BrandApi.register(this);
        PersonalBrandApi.register(this);
        ImApi.register(this);
        MomentApi.register(this);
        DiscoverApi.register(this);
        MineApi.register(this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers path (e.g. "/api/v1/user/login") whatever path parameters follow it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file = store.files.get(path);
            if (file != null || path.startsWith("/uploads/")) {
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/jpeg");
                return;
            }
            Request request = new Request(exchange, store);
            Handler handler = routes.get(request.route);
            Object reply;
            if (handler == null) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            } else if (!request.route.equals("/api/v1/token") && !store.tokens.containsKey(String.valueOf(request.token))) {
                reply = Reply.status(4001);
            } else {
                synchronized (store) {
                    reply = handler.handle(request);
                }
            }
            send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject error = Reply.status(500);
            error.addProperty("msg", String.valueOf(e));
            send(exchange, 200, gson.toJson(error).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
