package com.obdario.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The small working replacement of the app's backend. One server answers http (port 80) and https
 * (port 443) for every sub-domain of the domain setting; a request is routed by the first label of its
 * Host header (the sub-domain) and its path. Unknown endpoints get an error envelope and are logged.
 * <p>
 * Settings (system properties): {@code obdario.domain} (default obdario.test), {@code obdario.http.port},
 * {@code obdario.https.port}, {@code obdario.server.keystore} / {@code obdario.server.keystore.password}
 * (PKCS12 key store with the TLS key, made by the build), {@code obdario.server.data} (the data file).
 * <p>
 * Adding an endpoint: {@code server.route("sub", "/path.php", request -> ...)} inside a part's
 * {@link Endpoints} class, and the class listed once in {@link #PARTS}.
 */
public final class Server {

    /** A handler answers one request with a JSON envelope (JsonObject), a page (String) or bytes (byte[]). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One part's endpoints. */
    public interface Endpoints {
        void register(Server server);
    }

    /** The parts' endpoint classes (keep sorted; one line per part). */
    private static final Endpoints[] PARTS = {
            new AdEndpoints(),
            new CallEndpoints(),
            new ChatEndpoints(),
            new CoreEndpoints(),
            new DailyEndpoints(),
            new DynamicEndpoints(),
            new FamilyEndpoints(),
            new GiftEndpoints(),
            new HistoryEndpoints(),
            new LiveEndpoints(),
            new LoginEndpoints(),
            new MeEndpoints(),
            new NearbyEndpoints(),
            new OssEndpoints(),
            new RelationEndpoints(),
            new RelayEndpoints(),
            new StartEndpoints(),
            new VipEndpoints(),
            new WeChatEndpoints(),
    };

    private static final String RUNNING = "obdario.server.running";
    private static Server instance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Store store;
    private final String domain;
    private HttpServer http;
    private HttpsServer https;

    private Server() {
        domain = System.getProperty("obdario.domain", "obdario.test");
        store = new Store(System.getProperty("obdario.server.data", "target/server/data.json"));
        for (Endpoints part : PARTS) {
            part.register(this);
        }
    }

    /**
     * Starts the server once per JVM (later calls do nothing) and returns it. When another class loader of
     * this JVM started it already, the running one keeps answering and this call returns null.
     */
    public static synchronized Server ensureStarted() {
        if (instance != null) {
            return instance;
        }
        if (System.getProperty(RUNNING) != null) {
            return null;
        }
        Server server = new Server();
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("replacement server could not start: " + e, e);
        }
        System.setProperty(RUNNING, "true");
        instance = server;
        return server;
    }

    /** The registered part of that class (a part using another part's checks). */
    static <T extends Endpoints> T part(Class<T> type) {
        for (Endpoints part : PARTS) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        return null;
    }

    public String domain() {
        return domain;
    }

    public Store store() {
        return store;
    }

    /** The SMS code last sent to mobile and still valid (what its log shows), or null. */
    public String sentCode(String mobile) {
        JsonObject record = store.get("sms", mobile);
        return record == null || record.get("expires").getAsLong() < System.currentTimeMillis()
                ? null : record.get("code").getAsString();
    }

    /** Registers the handler of {@code path} on sub-domain {@code sub} ("*" = any sub-domain). */
    public void route(String sub, String path, Handler handler) {
        routes.put(sub + path, handler);
    }

    private void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "obdario-server");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("obdario.http.port", 80)), 64);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("obdario.https.port", 443)), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(executor);
        http.start();
        https.start();
        log("listening for *." + domain + " on http " + http.getAddress().getPort()
                + " and https " + https.getAddress().getPort());
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("obdario.server.keystore", "target/server/server.p12");
        char[] password = System.getProperty("obdario.server.keystore.password", "obdario").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        Request request = null;
        try {
            request = Request.read(exchange, domain);
            Handler handler = routes.get(request.sub + request.path);
            if (handler == null) {
                handler = routes.get("*" + request.path);
            }
            if (handler == null) { // a route ending in "/" serves the files of that folder
                handler = routes.get(request.sub + request.path.substring(0, request.path.lastIndexOf('/') + 1));
            }
            if (handler == null) {
                log("unknown endpoint " + request.sub + request.path + " " + request.params.keySet());
                answer = Reply.error(404, "unknown endpoint " + request.sub + request.path);
            } else {
                answer = handler.handle(request);
            }
        } catch (Exception e) {
            log("error in " + (request == null ? exchange.getRequestURI() : request.sub + request.path) + ": " + e);
            answer = Reply.error(500, "server error: " + e.getMessage());
            status = 500;
        }
        byte[] bytes;
        String type;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The server's log (standard output, prefixed). */
    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    /** Envelope builders. */
    public static final class Reply {
        private Reply() {
        }

        public static JsonObject ok(String content) {
            JsonObject reply = new JsonObject();
            reply.addProperty("errno", 0);
            reply.addProperty("content", content);
            return reply;
        }

        public static JsonObject error(int errno, String content) {
            JsonObject reply = new JsonObject();
            reply.addProperty("errno", errno);
            reply.addProperty("content", content);
            return reply;
        }
    }
}
