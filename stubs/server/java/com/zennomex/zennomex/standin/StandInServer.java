/*
 * Stand-in for ALL of the app's outside servers, in one process on 127.0.0.1 (https :443, http :80,
 * wss :8080; ports from -Dstandin.https.port / standin.http.port / standin.wss.port):
 * the portal API and pages (PortalApi), the Qiniu upload host and media domains (MediaHost),
 * WeChat's OAuth (WeChatOAuth) and the meeting servers with their WebSocket (MeetingHost).
 * Host names reach it through the JVM hosts file (stubs/server/hosts). State lives in memory;
 * reset() reloads it from the class-path data /standin/*.json.
 */
package com.zennomex.zennomex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every outside host from one loopback process. start() loads the JSON data through
 * reset(), builds a TLS context from the PKCS12 keystore, and opens HTTPS, plain HTTP and a TLS
 * WebSocket. Each HTTP request becomes a Req, is checked against failNext, and is then routed by
 * its Host header and path to one of the four handlers. Those handlers are swapped wholesale by
 * reset(), so callers should read the volatile fields afresh rather than keep them.
 */
public final class StandInServer implements AutoCloseable {
    public static final String BIND = "127.0.0.1";
    public static final int HTTPS_PORT = Integer.getInteger("standin.https.port", 443);
    public static final int HTTP_PORT = Integer.getInteger("standin.http.port", 80);
    public static final int WSS_PORT = Integer.getInteger("standin.wss.port", 8080);
    static final String KEYSTORE = System.getProperty("standin.keystore", "target/net/server.p12");
    static final char[] PASSWORD = System.getProperty("standin.keystore.password", "changeit").toCharArray();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static StandInServer running;

    public volatile PortalApi portal;
    public volatile MediaHost media;
    public volatile WeChatOAuth wechat;
    public volatile MeetingHost meeting;
    /** Every text frame the WebSocket received, in order. */
    public final BlockingQueue<String> wsReceived = new LinkedBlockingQueue<>();
    /** name → how many of the next calls fail with HTTP 500 (name = API name or last path segment). */
    public final Map<String, Integer> failNext = new ConcurrentHashMap<>();

    private HttpsServer https;
    private HttpServer http;
    private Wss wss;

    /** The server of this JVM, started if nothing listens on the HTTPS port; null when another process serves. */
    public static synchronized StandInServer startIfNeeded() throws Exception {
        if (running != null) return running;
        if (listening(HTTPS_PORT)) return null;
        return start();
    }

    public static synchronized StandInServer running() {
        return running;
    }

    public static synchronized StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        s.reset();
        String provider = System.getProperty("standin.tls.provider", conscryptOnClassPath() ? "Conscrypt" : "SunJSSE");
        SSLContext tls = provider.isEmpty() ? SSLContext.getInstance("TLS")
                : provider.equals("Conscrypt") ? SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider())
                : SSLContext.getInstance("TLS", provider);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        tls.init(kmf.getKeyManagers(), null, null);

        try {
            s.listen(tls);
        } catch (Exception e) {
            s.close();
            throw e;
        }
        running = s;
        return s;
    }

    private void listen(SSLContext tls) throws Exception {
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        https = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool(daemon("standin-https")));
        https.start();

        http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon("standin-http")));
        http.start();

        wss = new Wss(new InetSocketAddress(lo, WSS_PORT));
        wss.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        wss.setReuseAddr(true);
        wss.start();
        if (!wss.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("wss did not start");
    }

    /** Drops all state (and open sockets) and reloads the shipped data. */
    public synchronized void reset() {
        if (meeting != null) meeting.closeAll();
        media = new MediaHost(load("media"));
        portal = new PortalApi(load("portal"), media);
        wechat = new WeChatOAuth(load("wechat"));
        meeting = new MeetingHost(load("meeting"));
        failNext.clear();
        wsReceived.clear();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> load(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name + ".json")) {
            if (in == null) throw new IllegalStateException("missing class-path resource /standin/" + name + ".json");
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), LinkedHashMap.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Res route(Req r) {
        // /__fail is not a path of any real host. It arms failNext for the given api name, once
        // when times is absent; times=3 makes the next three matching calls answer 500.
        if (r.path.equals("/__fail")) {
            failNext.put(r.param("api"), Integer.parseInt(r.param("times") == null ? "1" : r.param("times")));
            return Res.json(200, Map.of("ok", 1));
        }
        // The failure name is the last path segment, so /sns/userinfo counts as "userinfo". A path
        // ending in "/" uses the host instead.
        String seg = r.path.substring(r.path.lastIndexOf('/') + 1);
        String name = seg.isEmpty() ? r.host : seg;
        Integer n = failNext.get(name);
        // Each hit decrements the count before answering 500, so a count of 2 fails two calls and
        // the third is served normally.
        if (n != null && n > 0) {
            failNext.put(name, n - 1);
            return Res.json(500, Map.of("error", "stand-in failure on purpose", "name", name));
        }
        switch (r.host) {
            case "api.weixin.qq.com": return wechat.handle(r);
            case "upload.media-host.example": return media.upload(r);
            case "vod.media-host.example": case "vod.example": return media.get(r);
            case "updates.example": return portal.updateFile(r);
            case "ws.meetingapp.example": case "ws.meeting-host.example": case "ws.meetchat.example":
                return meeting.http(r);
            default:
                // This fallback lets the WeChat, meeting and portal paths be served whatever host
                // name reaches this server.
                if (r.path.startsWith("/sns/")) return wechat.handle(r);
                if (r.path.startsWith("/api/rtc/") || r.path.equals("/api/accesstoken") || r.path.startsWith("/rooms/")) {
                    return meeting.http(r);
                }
                return portal.handle(r);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = route(Req.of(ex));
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Map.of("error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(res.status, head ? -1 : res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(res.body); }
    }

    /** A parsed request: host without port, path, query and form parameters, multipart parts. */
    static final class Req {
        String method, host, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Req of(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            // Host is lower-cased and its port dropped, so "Vod.Example:443" routes as
            // "vod.example".
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            r.path = ex.getRequestURI().getRawPath();
            decode(ex.getRequestURI().getRawQuery(), r.query);
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                // Only the first value of a repeated header is kept.
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            try (InputStream in = ex.getRequestBody()) { r.body = in.readAllBytes(); }
            String type = r.header("content-type");
            // A multipart body fills form and files. Any other non-empty body is read as
            // URL-encoded, whatever its content type.
            if (type != null && type.startsWith("multipart/form-data")) r.multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (r.body.length > 0) decode(new String(r.body, StandardCharsets.UTF_8), r.form);
            return r;
        }

        String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        static void decode(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) files.put(name, data);
                else form.put(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** A response: status, content type, body and extra headers. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, Object o) {
            return new Res(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Res html(int status, String title, String bodyHtml) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                    + esc(title) + "</h1>" + bodyHtml + "</body></html>";
            return new Res(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static String esc(Object s) {
            return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    final class Wss extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        Wss(InetSocketAddress addr) { super(addr); }
        @Override public void onStart() { started.countDown(); }
        @Override public void onOpen(WebSocket conn, ClientHandshake hs) { meeting.onOpen(conn, hs.getResourceDescriptor()); }
        @Override public void onMessage(WebSocket conn, String message) {
            wsReceived.add(message);
            meeting.onMessage(conn, message);
        }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { meeting.onClose(conn); }
        /**
         * Errors on one open connection are dropped. Only server-level errors, where conn is null,
         * are printed.
         */
        @Override public void onError(WebSocket conn, Exception ex) { if (conn == null) ex.printStackTrace(); }
    }

    @Override public synchronized void close() throws Exception {
        if (meeting != null) meeting.closeAll();
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (wss != null) wss.stop(1000);
        synchronized (StandInServer.class) { if (running == this) running = null; }
    }

    private static boolean conscryptOnClassPath() {
        try { Class.forName("org.conscrypt.Conscrypt"); return true; } catch (ClassNotFoundException e) { return false; }
    }

    static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(BIND, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> { Thread t = new Thread(r, name); t.setDaemon(true); return t; };
    }

    /** Standalone: java -cp … com.zennomex.zennomex.standin.StandInServer (stop it with kill PID). */
    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("stand-in listening on " + BIND + ": https " + HTTPS_PORT + ", http " + HTTP_PORT + ", wss " + WSS_PORT
                + " (pid " + ProcessHandle.current().pid() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { try { s.close(); } catch (Exception ignored) { } }));
        Thread.currentThread().join();
    }
}
