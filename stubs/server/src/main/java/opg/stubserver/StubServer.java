/*
 * Stand-in for the app's server (the real one cannot be reached from here): a small HTTP server,
 * bound to 127.0.0.1 only, that answers every path the app calls under both prefixes "brain/" and
 * "brain2/" from an in-memory store seeded by seed.json, and serves the work-order page "gongdan/". See README.md.
 */
package opg.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server: transport, request parsing and file serving; the answers come from {@link Api}. */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private final Map<String, Integer> failures = new HashMap<>();

    private StubServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server with fresh data on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            Api api = new Api(new Store());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            StubServer server = new StubServer(http, pool, api);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code this server made up (also printed to System.out), or null. */
    public String lastCode() {
        return api.store.lastCode;
    }

    /** Expires every token handed out so far: later calls with them get RespCode -2. */
    public void expireTokens() {
        synchronized (api.store) {
            api.store.expireTokens();
        }
    }

    /**
     * The next call of this path (under brain/ or brain2/, e.g. "task/getTaskDetail.do") fails: answered with this
     * HTTP status and no body, or with status 0 cut off before its body (a network error).
     */
    public void failNext(String path, int status) {
        synchronized (failures) {
            failures.put(path, status);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8085;
        StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server for the app on http://127.0.0.1:" + server.port()
                + "/ (paths under brain/ and brain2/, and the page gongdan/); run the app with -Dapp.server=http://127.0.0.1:"
                + server.port() + "/ -Dapp.web=http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getRawPath().split("/", 3);
            if (seg.length == 3 && seg[1].equals("gongdan") && seg[2].isEmpty()) {
                // the work-order page (WebViewFragment, the app's setting app.web)
                try (InputStream in = StubServer.class.getResourceAsStream("/gongdan.html")) {
                    send(ex, 200, "text/html; charset=UTF-8", in.readAllBytes());
                }
                return;
            }
            if (seg.length < 3 || !(seg[1].equals("brain") || seg[1].equals("brain2"))) {
                send(ex, 404, "text/plain; charset=UTF-8", "not served".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = seg[2];
            Integer failure;
            synchronized (failures) {
                failure = failures.remove(path);
            }
            if (failure != null) {
                // 0: the body promised is never sent, so the app's client fails while reading it (a network error
                // that it does not send again, as it would a call whose connection closed before any answer)
                ex.sendResponseHeaders(failure > 0 ? failure : 200, failure > 0 ? -1 : 1);
                return;
            }
            if (path.startsWith("file/")) {
                serveFile(ex, path.substring(5));
                return;
            }
            Req req = Req.parse(ex, seg[1]);
            JsonElement body = api.call(path, req);
            if (body == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "not served".getBytes(StandardCharsets.UTF_8));
                return;
            }
            req.replyHeaders.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            JsonElement out = Store.walk(body, s -> Store.absolute(s, req.base));
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = ("{\"RespCode\":500,\"Data\":null,\"data\":null,\"errorDescription\":\"" + e.getClass().getSimpleName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=UTF-8", b);
        } finally {
            ex.close();
        }
    }

    /** Files are served without a token (the app's image loader adds it only as a query parameter). */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (api.store) {
            data = api.store.file(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < data.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), data.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** One uploaded file part of a multipart request. */
    static final class Part {
        final String name;
        final String filename;
        final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A parsed request: query, url-encoded form and multipart text fields in one map, file parts apart. */
    static final class Req {
        final String prefix;
        final String base;
        final String token;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        final Map<String, String> replyHeaders = new LinkedHashMap<>();
        com.google.gson.JsonObject user;

        private Req(String prefix, String base, String token) {
            this.prefix = prefix;
            this.base = base;
            this.token = token;
        }

        static Req parse(HttpExchange ex, String prefix) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            Req r = new Req(prefix, "http://" + host + "/" + prefix + "/", ex.getRequestHeaders().getFirst("Authenticator"));
            decodeForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (type != null && type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    r.multipart(body, m.group(1));
                }
            }
            return r;
        }

        private static void decodeForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.put(k, v);
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        files.add(new Part(name.group(1), file.group(1), content));
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The first non-empty value among the given parameter names, trimmed, or "". */
        String get(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return "";
        }

        int num(int fallback, String... names) {
            try {
                return Integer.parseInt(get(names));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        List<Part> files(String name) {
            List<Part> out = new ArrayList<>();
            for (Part p : files) {
                if (p.name.equals(name) && p.bytes.length > 0) {
                    out.add(p);
                }
            }
            return out;
        }
    }
}
