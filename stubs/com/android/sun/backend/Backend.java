package com.android.sun.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's HTTP backend, which can't be had. JDK HTTP server on a free local port; the app reaches it
 * through the JVM's proxy setting (http.proxyHost/http.proxyPort), so the code's fixed host is never called.
 * It answers from its data file (data.json beside this class) and from what the app posted before, through the
 * Routes of each part. Base URLs handed out by config/getAppConfig.do are http://127.0.0.1:port/NAME/.
 */
public class Backend {

    /** One part's paths. Returns the answer, or null when the path is not this part's. */
    public interface Routes {
        Object handle(Backend backend, Call call) throws Exception;
    }

    /** One request: base is the first path segment of a base URL (ims, of, jg, ...), or "" for the host. */
    public static class Call {
        public String method, base, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Request headers, names in lower case (e.g. "range"). */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
        /** Cookies the answer sets (Set-Cookie, path /), as a server's session does. */
        public final Map<String, String> setCookies = new LinkedHashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static final String[] BASES = {"ims", "of", "cxapp", "kqnew", "cluster", "cs", "file", "buscard", "jg",
            "imshtml", "guide", "cas"};

    private final List<Routes> routes = new ArrayList<>();
    private JSONObject data;
    private HttpServer server;

    public Backend() {
        reset();
    }

    /**
     * (Re)loads the data: data.json, then the tables of each added Routes' own data file (NameRoutes.json beside
     * it, when there is one). Everything posted since is dropped, so Routes keep their state in tables.
     */
    public synchronized void reset() {
        data = load(Backend.class, "data.json");
        for (Routes r : routes) merge(r);
    }

    /** The data with all that was posted since, as JSON text: what restore takes back (the start keeps it between runs). */
    public synchronized String save() {
        return data.toString();
    }

    /** Puts back the data that save gave, in place of the data files' own. */
    public synchronized void restore(String saved) throws JSONException {
        data = new JSONObject(saved);
    }

    private void merge(Routes r) {
        JSONObject more = load(r.getClass(), r.getClass().getSimpleName() + ".json");
        if (more == null) return;
        for (java.util.Iterator<String> k = more.keys(); k.hasNext(); ) {
            String name = k.next();
            JSONArray rows = more.optJSONArray(name);
            for (int i = 0; rows != null && i < rows.length(); i++) table(name).put(rows.opt(i));
        }
    }

    private static JSONObject load(Class<?> c, String name) {
        try (InputStream in = c.getResourceAsStream(name)) {
            return in == null ? null : new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend data file " + name, e);
        }
    }

    public synchronized Backend add(Routes r) {
        routes.add(r);
        merge(r);
        return this;
    }

    /** Every part's routes. */
    public static Backend create() {
        return new Backend().add(new ChatRoutes()).add(new ParallelRoutes()).add(new LoginRoutes()).add(new MainRoutes()).add(new SharedRoutes())
                .add(new AddressBookRoutes()).add(new CheckRoutes()).add(new MineRoutes())
                .add(new DiaryRoutes()).add(new ScheduleRoutes()).add(new AttendanceRoutes()).add(new CalendarRoutes())
                .add(new CabinetRoutes());
    }

    /** What the stand-in sends outside HTTP (an SMS code, a captcha): printed, as a person would read it. */
    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy setting at it. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // each request on its own thread, so a download going out slowly holds up no other call
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl(String base) {
        return "http://127.0.0.1:" + port() + "/" + (base.isEmpty() ? "" : base + "/");
    }

    /** A table of the data file (users, orgs, menu, ...), kept in memory; records posted are added to it. */
    public synchronized JSONArray table(String name) {
        JSONArray t = data.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                data.put(name, t);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    /** The first record of a table whose field equals value, or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.optJSONObject(i);
            if (o != null && value != null && value.equals(o.optString(field, null))) return o;
        }
        return null;
    }

    /** The app's success shape: {"code":200,"info":"成功","data":data}. */
    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("info", "成功").put("data", data == null ? new JSONObject() : data);
    }

    /** The app's error shape: {"code":code,"info":info}. */
    public static JSONObject fail(int code, String info) throws JSONException {
        return new JSONObject().put("code", code).put("info", info);
    }

    /** The objects of an array (none for null); other values are skipped. */
    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        c.base = "";
        int slash = path.indexOf('/');
        if (slash > 0) {
            String first = path.substring(0, slash);
            for (String b : BASES) if (b.equals(first)) {
                c.base = b;
                path = path.substring(slash + 1);
            }
        }
        c.path = path;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) c.headers.put(h.getKey().toLowerCase(java.util.Locale.ROOT), h.getValue().get(0));
        }
        parse(ex.getRequestURI().getRawQuery(), c.params);
        c.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(c.body, StandardCharsets.UTF_8), c.params);
        }
        Object answer = null;
        int status = 200;
        try {
            synchronized (this) {
                for (Routes r : routes) {
                    answer = r.handle(this, c);
                    if (answer != null) break;
                }
            }
            if (answer == null) {
                status = 404;
                answer = fail(404, "no such path: " + c.path);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        if (status == 200 && answer instanceof byte[] && SharedRoutes.rangeStart(c) > 0) {
            status = 206; // the content's bytes from the Range header's start on
        }
        byte[] out = (answer instanceof byte[]) ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : answer instanceof JSONObject ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8");
        for (Map.Entry<String, String> e : c.setCookies.entrySet()) {
            ex.getResponseHeaders().add("Set-Cookie", e.getKey() + "=" + e.getValue() + "; Path=/");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            // 64 KB each 100 ms (a slow phone connection), so a large download is still running when the user acts
            for (int at = 0; at < out.length; at += 65536) {
                if (at > 0) Thread.sleep(100);
                os.write(out, at, Math.min(65536, out.length - at));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
