/*
 * Replacement of the app's API server and plain stand-in of the ad SDK's ad server, on 127.0.0.1.
 * Its data is seeded from seed.json and kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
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
import java.util.concurrent.Executors;

public class StubServer {

    public interface ApiRoute {
        JsonElement handle(Request request) throws ApiException;
    }

    /** Answers its own JSON (the ad server's paths); a JSON string answers as an HTML page. */
    public interface RawRoute {
        JsonElement handle(Request request);
    }

    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject user() {
            String auth = header("Authorization");
            if (auth == null) return null;
            return db.userBy("access_token", auth.substring(auth.lastIndexOf(' ') + 1));
        }

        public JsonObject requireUser() throws ApiException {
            JsonObject user = user();
            if (user == null) throw new ApiException(401, "Please log in first");
            return user;
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(String body, String boundary) {
            for (String part : body.split("--" + boundary)) {
                int name = part.indexOf("name=\"");
                int start = part.indexOf("\r\n\r\n");
                if (name < 0 || start < 0) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(start + 4);
                params.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
    }

    public final Db db;
    private final HttpServer http;
    private final Map<String, ApiRoute> api = new LinkedHashMap<>();
    private final Map<String, RawRoute> raw = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        db = new Db(StubServer.class.getResourceAsStream("seed.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        CommonApi.register(this);
        UserApi.register(this);
        HomeApi.register(this);
        ChargeApi.register(this);
        WelfareApi.register(this);
        AdServer.register(this);
    }

    /** Port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    /** Runs the server on the port of the first argument (default 8090) until the process ends. */
    public static void main(String[] args) throws IOException {
        log("on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).hostUrl());
    }

    public String hostUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return hostUrl() + "/api/";
    }

    /** path follows /api/, for example "common/appinit". */
    public void api(String path, ApiRoute route) {
        api.put("/api/" + path, route);
    }

    public void raw(String prefix, RawRoute route) {
        raw.put(prefix, route);
    }

    public static void log(String message) {
        System.out.println("[stub server] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, read(exchange.getRequestBody()));
        JsonElement answer;
        int status = 200;
        ApiRoute route = api.get(request.path.replaceAll("/+$", ""));
        if (route != null) {
            JsonObject envelope = new JsonObject();
            try {
                synchronized (db) {
                    envelope.add("data", asArray(route.handle(request)));
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", "success");
            } catch (ApiException | RuntimeException e) {
                envelope.addProperty("code", e instanceof ApiException ? ((ApiException) e).code : 500);
                envelope.addProperty("msg", e.getMessage());
                envelope.add("data", new JsonArray());
            }
            answer = envelope;
        } else {
            answer = null;
            for (Map.Entry<String, RawRoute> entry : raw.entrySet()) {
                if (request.path.startsWith(entry.getKey())) {
                    synchronized (db) {
                        answer = entry.getValue().handle(request);
                    }
                    break;
                }
            }
            if (answer == null) {
                status = 404;
                answer = JsonParser.parseString("{\"code\":404,\"msg\":\"not found\"}");
            }
        }
        boolean html = answer.isJsonPrimitive();
        byte[] bytes = (html ? answer.getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonArray asArray(JsonElement data) {
        if (data instanceof JsonArray) return (JsonArray) data;
        JsonArray array = new JsonArray();
        if (data != null) array.add(data);
        return array;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }
}
