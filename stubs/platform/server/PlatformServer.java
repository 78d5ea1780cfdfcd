// Stand-in for the small-game platform and HS platform servers: answers each path the app calls,
// issues tokens, serves the ad config, the update info and the apk, and records every request.
package platform.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {
    /** One recorded request. */
    public static class Request {
        public final String method, path;
        public final Map<String, String> headers; // lower-cased names, first value
        public final Map<String, String> params;  // query + urlencoded form body

        Request(String method, String path, Map<String, String> headers, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.headers = Collections.unmodifiableMap(headers);
            this.params = Collections.unmodifiableMap(params);
        }
    }

    // Settings tests may change before the app calls.
    public volatile int adConfigStatus = 1;
    public volatile String adConfigMessage = "ok";
    public volatile Map<String, String[]> adIds = new LinkedHashMap<>();
    /** The latest app version; an app that sends another version is offered it. */
    public volatile String latestVersion = "1.0.1";
    public volatile int isUpdate = 0;
    public volatile String updateDesc = "<p>New version 1.0.1</p><p>Bug fixes</p>";
    public volatile String apkPath = "/download/game.apk";
    public volatile byte[] apk;
    /** Network latency: each answer waits this long. */
    public volatile long latencyMillis = 0;
    /** Guest login answer; any other status than 200 refuses the login, with no data. */
    public volatile int anyLoginStatus = 200;

    private static final Set<String> EMPTY_OK = new HashSet<>(Arrays.asList(
            "/api/level", "/api/update_user", "/api/incident"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Request> recorded = new ArrayList<>();
    private final Set<String> smallTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> uids = new HashMap<>();
    private final AtomicInteger tokenCounter = new AtomicInteger();
    private int nextUid = 10001;
    private HttpServer server;
    private ExecutorService executor;

    private PlatformServer() {
        adIds.put("banner_ad_id", new String[]{"102001", "600", "90"});
        adIds.put("information_flow_ad_id", new String[]{"102002", "1080", "600"});
        adIds.put("video_ad_id", new String[]{"102003", "", ""});
        adIds.put("reward_video_ad_id", new String[]{"102004", "", ""});
        adIds.put("interstitial_ad_id", new String[]{"102005", "350", "200"});
        apk = new byte[200 * 1024];
        new Random(42).nextBytes(apk);
    }

    public static PlatformServer start() {
        PlatformServer s = new PlatformServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (recorded) {
            for (Request r : recorded) if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!v.isEmpty()) headers.putIfAbsent(k.toLowerCase(Locale.ROOT), v.get(0));
            });
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = headers.getOrDefault("content-type", "");
            if ("POST".equals(ex.getRequestMethod()) && (ct.isEmpty() || ct.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (recorded) {
                recorded.add(new Request(ex.getRequestMethod(), path, headers, params));
            }
            if (latencyMillis > 0) {
                Thread.sleep(latencyMillis);
            }
            route(ex, path, headers, params);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> headers,
                       Map<String, String> params) throws IOException {
        if (path.equals(apkPath)) {
            byte[] data = apk;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/api/get_gromore_config":
                for (Map.Entry<String, String[]> e : adIds.entrySet()) {
                    String[] v = e.getValue();
                    data.put(e.getKey(), obj("value", v[0], "width", v[1], "height", v[2]));
                }
                json(ex, 200, obj("status", adConfigStatus, "message", adConfigMessage, "data", data));
                return;
            case "/api/login":
                json(ex, 200, small(obj("token", newSmallToken())));
                return;
            case "/api/auth/token_refresh": {
                String old = headers.get("token");
                if (old != null && smallTokens.contains(old)) {
                    json(ex, 200, small(obj("token", newSmallToken())));
                } else {
                    json(ex, 200, obj("status", 0, "message", "token invalid"));
                }
                return;
            }
            case "/api/get_verison_update_info": {
                String latest = latestVersion;
                if (latest.equals(params.get("version"))) {
                    json(ex, 200, small(obj("status", 0)));
                } else {
                    json(ex, 200, small(obj("status", 1, "isUpdate", isUpdate, "updateDesc", updateDesc,
                            "url", baseUrl() + apkPath, "version", latest)));
                }
                return;
            }
            case "/mobile/login/anyLogin": {
                if (anyLoginStatus != 200) {
                    json(ex, 200, obj("status", anyLoginStatus, "msg", "login refused"));
                    return;
                }
                String account = params.getOrDefault("account", "");
                int uid;
                synchronized (uids) {
                    Integer u = uids.get(account);
                    if (u == null) uids.put(account, u = nextUid++);
                    uid = u;
                }
                String token = "hs-" + UUID.randomUUID();
                json(ex, 200, hs(obj("token", token, "uid", uid, "account", account)));
                return;
            }
            case "/mobile/activation/index":
                json(ex, 200, hs(data));
                return;
            case "/mobile/index/getIdCardConfigByApp":
                json(ex, 200, hs(obj("is_open", 1, "alert_time", 60)));
                return;
            default:
                if (EMPTY_OK.contains(path)) json(ex, 200, small(data));
                else json(ex, 404, obj("status", 404, "message", "not found"));
        }
    }

    private String newSmallToken() {
        String t = "small-" + tokenCounter.incrementAndGet() + "-" + UUID.randomUUID();
        smallTokens.add(t);
        return t;
    }

    private static Map<String, Object> small(Object data) {
        return obj("status", 1, "message", "ok", "data", data);
    }

    private static Map<String, Object> hs(Object data) {
        return obj("status", 200, "msg", "ok", "data", data);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void json(HttpExchange ex, int code, Object body) throws IOException {
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
