package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A stand-in for the app's server, on the JDK's HTTP server: the JSON endpoints that the requests in
 * app.main.core.net.request call, with state in memory seeded from stubs/stub-data.json. Replies are
 * {"code", "msg", "data"}, code 0 on success. Urls in the data that start with "files/" point at
 * this server: uploaded pictures come back from there, any other .png is a 1x1 placeholder and any
 * other file is the update's file (update.size zero bytes, ranges honoured).
 * Alone: java -cp fastjson-1.2.83.jar stubs/stubserver/StubServer.java [port, 8080] [data file].
 * Tests: new StubServer(0).start(), then getPort().
 */
public class StubServer {
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    public final HttpServer server;
    public JSONObject config;
    public JSONArray categories;
    public JSONObject update;
    public List<JSONObject> personas = new CopyOnWriteArrayList<>();
    public Map<String, byte[]> files = new ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        this(port, "stubs/stub-data.json");
    }

    public StubServer(int port, String dataFile) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        config = data.getJSONObject("config");
        categories = data.getJSONArray("categories");
        update = data.getJSONObject("update");
        personas.addAll(data.getJSONArray("personas").toJavaList(JSONObject.class));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/stub-data.json").start();
        System.out.println("Stand-in server on http://127.0.0.1:" + stub.getPort() + "/");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (post && !path.equals("/api/upload")) {
            query.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Object data;
        switch (path) {
            case "/api/config": data = config; break;
            case "/api/categories": data = categories; break;
            case "/api/update":
                data = update.getIntValue("versionCode") > Integer.parseInt(query.getOrDefault("versionCode", "0")) ? update : null;
                break;
            case "/api/personas": data = list(query); break;
            case "/api/persona":
                data = post ? create(query) : personas.stream().filter(p -> p.getString("id").equals(query.get("id"))).findFirst().orElse(null);
                if (data == null) {
                    reply(exchange, 404, 404, "内容不存在", null, base);
                    return;
                }
                break;
            case "/api/upload":
                String name = files.size() + 1 + "-" + query.get("name");
                files.put(name, body);
                data = base + "files/" + name;
                break;
            default:
                if (path.startsWith("/files/")) {
                    serveFile(exchange, path.substring("/files/".length()));
                } else {
                    reply(exchange, 404, 404, "未知接口", null, base);
                }
                return;
        }
        reply(exchange, 200, 0, "ok", data, base);
    }

    /** One page, with the filters CategoryListRequest sends; list type "1" is newest first. */
    public List<JSONObject> list(Map<String, String> query) {
        int status = Integer.parseInt(query.getOrDefault("status", "-1"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "50"));
        String categoryId = query.getOrDefault("categoryId", "");
        String keyword = query.getOrDefault("keyword", "");
        String userId = query.get("userId");
        String listType = query.get("listType");
        Stream<JSONObject> stream = personas.stream()
                .filter(p -> userId == null || userId.equals(p.getString("userId")))
                .filter(p -> !"2".equals(listType) || p.getIntValue("publishStatus") != 1)
                .filter(p -> status == -1 || p.getIntValue("publishStatus") == status)
                .filter(p -> categoryId.isEmpty() || p.getJSONArray("categoryIds").contains(Integer.valueOf(categoryId)))
                .filter(p -> p.getString("personaDescription").contains(keyword) || p.getString("personaCode").contains(keyword))
                .filter(p -> !query.containsKey("recommend") || p.getBooleanValue("recommend"));
        if ("1".equals(listType)) {
            stream = stream.sorted(Comparator.comparingInt((JSONObject p) -> p.getIntValue("createOrder")).reversed());
        }
        return stream.skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
    }

    /** A new persona waits for review; the reply's data is its id. */
    public synchronized String create(Map<String, String> query) {
        JSONObject persona = new JSONObject(true);
        persona.put("id", personas.stream().mapToInt(p -> p.getIntValue("id")).max().orElse(0) + 1);
        persona.put("createOrder", personas.stream().mapToInt(p -> p.getIntValue("createOrder")).max().orElse(0) + 1);
        persona.put("userId", query.get("userId"));
        persona.put("publishStatus", 0);
        persona.put("recommend", false);
        persona.put("categoryIds", Stream.of(query.getOrDefault("categoryIds", "").split(","))
                .filter(id -> !id.isEmpty()).map(Integer::valueOf).collect(Collectors.toList()));
        persona.put("personaCode", query.getOrDefault("personaCode", ""));
        persona.put("personaDescription", query.getOrDefault("personaDescription", ""));
        persona.put("staticWatermarkPersonaImgs", Stream.of(query.getOrDefault("imgUrls", "").split(","))
                .filter(url -> !url.isEmpty()).map(url -> new JSONObject().fluentPut("url", url)).collect(Collectors.toList()));
        personas.add(persona);
        return persona.getString("id");
    }

    public void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            bytes = name.endsWith(".png") ? PNG : new byte[update.getIntValue("size")];
        }
        String type = URLConnection.guessContentTypeFromName(name);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            bytes = Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length);
            status = 206;
        }
        send(exchange, status, type != null ? type : "application/octet-stream", bytes);
    }

    public void reply(HttpExchange exchange, int status, int code, String msg, Object data, String base) throws IOException {
        JSONObject reply = new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
        String json = reply.toJSONString().replace("\"files/", "\"" + base + "files/");
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
