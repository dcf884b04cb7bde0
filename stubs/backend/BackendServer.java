// Stand-in for the app's own API server, which can't be had here: a small working server on 127.0.0.1 that
// answers the endpoints the app's jobs call from the state it keeps (BackendState). Started by the README's
// start command and by the tests, on the port of the app's api_base_url setting.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint: the request's parameters in, the answer's data out (or an ApiError). */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws ApiError;
    }

    /** A refusal the API answers with result 0 and a message. */
    public static class ApiError extends Exception {
        /** The result code (0 unless the API gives a particular one) and the data sent with it. */
        final int result;
        final Object data;

        public ApiError(String message) {
            this(0, message, null);
        }

        public ApiError(int result, String message, Object data) {
            super(message);
            this.result = result;
            this.data = data;
        }
    }

    private static BackendServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final BackendState state = new BackendState();
    private final Gson gson = new Gson();
    /** The headers of each request to each endpoint, oldest first (names in lower case), as an access log keeps them. */
    private final Map<String, java.util.List<Map<String, String>>> headersByPath = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        state.register(this);
        server.start();
    }

    /** Starts the server on 127.0.0.1 once per process; later calls return the running one. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        return running;
    }

    /** Starts it on the port of an address such as http://127.0.0.1:18473. */
    public static BackendServer start(String baseUrl) throws IOException {
        return start(URI.create(baseUrl).getPort());
    }

    public BackendState state() {
        return state;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        if (endpoint == null) {
            reply(exchange, 404, "{\"result\":0,\"msg\":\"not found\"}");
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(java.util.Locale.ROOT), String.join(",", values)));
        synchronized (headersByPath) {
            headersByPath.computeIfAbsent(exchange.getRequestURI().getPath(), p -> new java.util.ArrayList<>()).add(headers);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            Object data = endpoint.answer(params);
            body.put("result", 1);
            body.put("msg", data instanceof Message ? ((Message) data).msg : "");
            body.put("data", data instanceof Message ? ((Message) data).data : data);
        } catch (ApiError e) {
            System.out.println("[backend] " + exchange.getRequestURI().getPath() + " refused: " + e.getMessage() + " " + params.get("uid"));
            body.put("result", e.result);
            body.put("msg", e.getMessage());
            if (e.data != null) {
                body.put("data", e.data);
            }
        }
        reply(exchange, 200, gson.toJson(body));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A success whose msg carries a value the app reads (not only a message to show), with its data. */
    public static class Message {
        final String msg;
        final Object data;

        public Message(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** Hands every request under prefix to handler as it is (for servers whose answers have another shape). */
    public void context(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** The headers of the requests made to path so far, oldest first. */
    public java.util.List<Map<String, String>> requestHeaders(String path) {
        synchronized (headersByPath) {
            return new java.util.ArrayList<>(headersByPath.getOrDefault(path, java.util.List.of()));
        }
    }

    /** The endpoint answering path, or null: a later area's endpoint may build on it. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }
}
