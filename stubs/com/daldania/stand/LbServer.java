// Stand-in of the app's server (the real one is not part of this tree): a small HTTP server on
// 127.0.0.1 answering the requests the app makes, for tests and for local runs.
//   POST user/register     {device_id, app_channel, devices} -> LoginInfo {source, token}
//   GET  module/v1/config  position 8 (start config), 17 (out config); data AES-encoded (EncryptUtil)
//   GET  ad/position       List<LbPosInfo>, from this server's ad table (ad_table.json)
//   GET  ad/config         NetAdInfo of a position (AggregationRequestService), from the same table
// Every request must carry the query CommonInterceptor adds; the sign is recomputed with
// NetworkUtil's rule, and a `time` too far from this server's clock gets 409 with a Date header.
package com.daldania.stand;

import com.daldania.encryption.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LbServer {
    /** The client's sign key (NetworkUtil.getNetSign). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** Key of this server's token signature. */
    private static final byte[] TOKEN_SECRET = "lb-stand-in-token-secret".getBytes(StandardCharsets.UTF_8);
    /** Largest accepted difference between a request's `time` and this server's clock, in seconds. */
    private static final long MAX_SKEW_SECONDS = 120;
    private static final String[] COMMON_KEYS = {"nonce", "time", "version_code", "c_id", "os_version", "app_id", "a_id", "sign"};
    private static final int POSITION_START = 8;
    private static final int POSITION_OUT = 17;

    private final Gson gson = new Gson();
    /** position -> its settings (ad_cache) and ad sources (aggregation): what this server serves. */
    private final JsonObject adTable = loadAdTable();
    private final Set<Integer> registered = new HashSet<>();
    private HttpServer server;
    private ExecutorService executor;

    public synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        warmUp();
        server.start();
    }

    /**
     * Runs the code of each answer once before serving, so the first requests are not held up by
     * class loading (the app's client gives up after one second).
     */
    private void warmUp() {
        try {
            TreeMap<String, String> query = new TreeMap<>();
            query.put("time", String.valueOf(now()));
            expectedSign("POST", "application/json", query, "{\"device_id\":\"\"}");
            expectedSign("GET", null, query, "");
            payloadOf(token(uidOf("warm-up"), "warm-up", 10000));
            encode(gson.toJson(startConfig(10000)));
            encode(gson.toJson(outConfig()));
            gson.toJson(envelope(200, "ok", positions()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The bound port (useful after start(0)). */
    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String bodyText = new String(body, StandardCharsets.UTF_8);
            String method = ex.getRequestMethod();

            // the time first: a client with a wrong clock learns the server's from the Date header
            long time;
            try {
                time = Long.parseLong(query.get("time"));
            } catch (Exception e) {
                send(ex, 400, envelope(400, "time missing", null));
                return;
            }
            if (Math.abs(time - now()) > MAX_SKEW_SECONDS) {
                send(ex, 409, envelope(409, "time out of range", null));
                return;
            }
            String sign = query.get("sign");
            if (sign == null || !sign.equals(expectedSign(method, ex.getRequestHeaders().getFirst("Content-Type"), query, bodyText))) {
                send(ex, 403, envelope(403, "bad sign", null));
                return;
            }

            if ("POST".equals(method) && path.endsWith("/user/register")) {
                register(ex, bodyText);
            } else if ("GET".equals(method) && path.endsWith("/module/v1/config")) {
                moduleConfig(ex, query);
            } else if ("GET".equals(method) && path.endsWith("/ad/position")) {
                send(ex, 200, envelope(200, "ok", positions()));
            } else if ("GET".equals(method) && path.endsWith("/ad/config")) {
                adConfig(ex, query);
            } else {
                send(ex, 404, envelope(404, "not found", null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "server error", null));
        }
    }

    // ---- user/register

    private void register(HttpExchange ex, String bodyText) throws IOException {
        JsonObject req;
        try {
            req = gson.fromJson(bodyText, JsonObject.class);
        } catch (Exception e) {
            req = null;
        }
        String deviceId = deviceIdOf(req);
        if (deviceId.isEmpty()) {
            send(ex, 400, envelope(400, "device_id missing", null));
            return;
        }
        int uid = uidOf(deviceId);
        int source;
        synchronized (registered) {
            source = registered.add(uid) ? 1 : 2; // 1 new user, 2 returning user
        }
        JsonObject data = new JsonObject();
        data.addProperty("source", source);
        int channel = req.has("app_channel") ? intOf(req.get("app_channel").getAsString(), 10000) : 10000;
        data.addProperty("token", token(uid, deviceId, channel));
        send(ex, 200, envelope(200, "ok", data));
    }

    /**
     * The request's device_id; when that is empty, the first id found in `devices` (Base64 JSON:
     * "5" android id, "3" oaid, "2" shuzilm id, "1" imei).
     */
    private String deviceIdOf(JsonObject req) {
        if (req == null) {
            return "";
        }
        if (req.has("device_id") && !req.get("device_id").isJsonNull() && !req.get("device_id").getAsString().isEmpty()) {
            return req.get("device_id").getAsString();
        }
        try {
            JsonObject devices = gson.fromJson(new String(Base64.getMimeDecoder().decode(req.get("devices").getAsString()),
                    StandardCharsets.UTF_8), JsonObject.class);
            for (String k : new String[]{"5", "3", "2", "1"}) {
                if (devices.has(k) && !devices.get(k).getAsString().isEmpty()) {
                    return k + ":" + devices.get(k).getAsString();
                }
            }
        } catch (Exception e) {
            // no usable devices field
        }
        return "";
    }

    /** Stable per device: derived from the device id. */
    static int uidOf(String deviceId) {
        byte[] d = sha256(deviceId.getBytes(StandardCharsets.UTF_8));
        int v = ((d[0] & 0x7f) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff);
        return 100000 + v % 900000000;
    }

    private String token(int uid, String deviceId, int channel) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = new JsonObject();
        payload.addProperty("uid", uid);
        payload.addProperty("did", deviceId);
        payload.addProperty("ch", channel);
        payload.addProperty("iat", now());
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(hmac(head + "." + body));
    }

    /** The payload of a token this server issued, or null. */
    private JsonObject payloadOf(String token) {
        try {
            String[] p = token.split("\\.");
            if (p.length != 3) {
                return null;
            }
            byte[] sig = Base64.getUrlDecoder().decode(p[2]);
            if (!MessageDigest.isEqual(sig, hmac(p[0] + "." + p[1]))) {
                return null;
            }
            JsonObject payload = gson.fromJson(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8), JsonObject.class);
            return payload.get("uid").getAsInt() > 0 ? payload : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- module/v1/config

    private void moduleConfig(HttpExchange ex, Map<String, String> query) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = auth == null ? null : payloadOf(auth);
        if (user == null) {
            send(ex, 401, envelope(401, "not registered", null));
            return;
        }
        int position = intOf(query.get("position"), -1);
        // the channel the user registered with (c_id when the token has none)
        int channel = user.has("ch") ? user.get("ch").getAsInt() : intOf(query.get("c_id"), 10000);
        Map<String, Object> config;
        if (position == POSITION_START) {
            config = startConfig(channel);
        } else if (position == POSITION_OUT) {
            config = outConfig();
        } else {
            send(ex, 200, envelope(404, "no config for position " + position, null));
            return;
        }
        String encoded = encode(gson.toJson(config));
        send(ex, 200, envelope(200, "ok", gson.toJsonTree(encoded)));
    }

    /** The start config (StartInfo's keys). 10000 (no channel found) is a natural user. */
    private Map<String, Object> startConfig(int channel) {
        boolean nature = channel == 10000;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("key_is_nature", nature ? 1 : 0);
        c.put("viscera", nature ? 0 : 1);
        c.put("outside_open", 0);
        c.put("outside_open_ad", 0);
        c.put("ad_splash_open", "0");
        c.put("first_splash_open", 0);
        c.put("csj_video", 1);
        c.put("splash_max_loading_time", 6);
        c.put("splash_max_loading_time_cold", 8);
        c.put("skip_time", 5000);
        c.put("time_interval", 2200);
        c.put("cache_interval", 3600);
        c.put("viscera_close_natural_ad_array", nature ? "1,3" : "0");
        c.put("upush_switch", 0);
        return c;
    }

    /** The out config (OutInfo's keys): all scenes on. */
    private Map<String, Object> outConfig() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("time_switch", 1);
        c.put("home_switch", 1);
        c.put("unlock_switch", 1);
        c.put("interval_scene", 300);
        c.put("time_interval", 600);
        c.put("home_interval", 300);
        c.put("unlock_interval", 300);
        c.put("time_ids", "2,3,4,5");
        c.put("home_ids", "1,2,3");
        c.put("unlock_ids", "1,2,3");
        c.put("ids_config", "1#2#60,2#3#120,3#3#60,4#4#30,5#2#60");
        c.put("delay_close_switch", 0);
        c.put("function_guide_auto_into_app", 0);
        return c;
    }

    /** AES with EncryptUtil's cipher; key padded to 16 with '0' and reused as IV; Base64. */
    static String encode(String json) throws Exception {
        String k = EncryptUtil.getK();
        StringBuilder sb = new StringBuilder(k == null ? "" : k);
        while (sb.length() < 16) {
            sb.append('0');
        }
        sb.setLength(16);
        byte[] key = sb.toString().getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(EncryptUtil.getN());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- ad/position, ad/config

    private JsonObject loadAdTable() {
        try (InputStream in = LbServer.class.getResourceAsStream("ad_table.json")) {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each position's settings: the table's entry without its ad sources. */
    private JsonArray positions() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> e : adTable.entrySet()) {
            JsonObject info = e.getValue().getAsJsonObject().deepCopy();
            info.remove("aggregation");
            info.addProperty("position", Integer.parseInt(e.getKey()));
            list.add(info);
        }
        return list;
    }

    private void adConfig(HttpExchange ex, Map<String, String> query) throws IOException {
        int position = intOf(query.get("position"), -1);
        JsonObject entry = adTable.getAsJsonObject(String.valueOf(position));
        if (entry == null) {
            send(ex, 200, envelope(404, "no ad for position " + position, null));
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("position", position);
        info.addProperty("ad_id", position * 1000 + 1);
        info.add("aggregation", entry.get("aggregation"));
        send(ex, 200, envelope(200, "ok", info));
    }

    // ---- sign

    /**
     * The client's rule: a JSON POST signs its body's keys plus the common fields; a GET with a
     * query signs its query (the common fields included); otherwise the common fields alone. Keys
     * sorted, "k=v" joined, then the sign key, spaces as '+', SHA-1, Base64.
     */
    private String expectedSign(String method, String contentType, Map<String, String> query, String body) {
        TreeMap<String, Object> signed = new TreeMap<>();
        boolean jsonPost = "POST".equals(method) && contentType != null && contentType.toLowerCase(Locale.ROOT).contains("/json");
        if (jsonPost) {
            try {
                TreeMap<?, ?> m = gson.fromJson(body, TreeMap.class);
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    signed.put(String.valueOf(e.getKey()), e.getValue());
                }
            } catch (Exception e) {
                signed.clear();
            }
        } else if ("GET".equals(method)) {
            signed.putAll(query);
        }
        for (String k : COMMON_KEYS) {
            if (!"sign".equals(k) && query.containsKey(k)) {
                signed.put(k, query.get(k));
            }
        }
        signed.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double) {
                v = ((Double) v).intValue();
            }
            sb.append(e.getKey()).append('=').append(v);
        }
        sb.append(SIGN_KEY);
        String text = sb.toString().replaceAll(" ", "+");
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(text.getBytes()));
        } catch (Exception e) {
            return "";
        }
    }

    // ---- helpers

    private JsonObject envelope(int code, String message, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        // the HTTP server adds the Date header (this server's clock) to every answer
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            if (!m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] sha256(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_SECRET, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in server from the command line: LbServer [port] (default 18080). */
    public static void main(String[] args) throws IOException {
        new LbServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }
}
