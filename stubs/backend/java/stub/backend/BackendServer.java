// Stand-in for the app's API server, written for this project. It serves only the endpoints the
// app calls (see networking/NetworkRequest.java and webApp/WebAppFragment.java) and computes every
// answer from data.json plus its own in-memory state. Sign-in checks plain passwords from the data.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final String AUTHENTICATE = "/api/v3/sessions/authenticate";
    private static final String VALIDATE_TOKEN = "/api/v3/sessions/validate-token";
    private static final String PASSWORDS = "/api/v2/passwords";
    private static final String COURSE_LIST = "/api/v1/mobile/course-list";
    private static final String NAV_LINKS = "/api/v1/mobile/user-manager-navigation-links";
    private static final String AUTH_DATA = "/app/auth/data.json";
    private static final Pattern LOCALES = Pattern.compile("/api/v1/branding/([^/]+)/locales/([^/]+)");
    private static final String[] DATE_KEYS = {
        "created_at", "last_activity_at", "study_plan_activated_at", "valid_until"};
    private static final String[] COUNT_KEYS = {
        "exams_available", "exams_completed", "flash_cards_available", "flash_cards_completed",
        "lessons_available", "lessons_completed", "practice_questions_available",
        "practice_questions_completed"};
    private static final String SESSION_COOKIE = "_stub_session";

    private final JsonObject data;
    private final Map<Long, JsonObject> packagesById = new HashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> store = new ConcurrentHashMap<>();
    private final List<String> passwordRequests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement p : data.getAsJsonArray("content_packages")) {
            packagesById.put(p.getAsJsonObject().get("id").getAsLong(), p.getAsJsonObject());
        }
        this.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        final BackendServer backend = start(port, dataFile);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Stub backend listening on http://127.0.0.1:" + backend.port()
                + "/ (data: " + dataFile.toAbsolutePath() + ")");
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server, data);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            send(ex, 500, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        // Read the raw target: URI.getPath() would take "//api/..." (api_host + "/api/...") as a host.
        String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int q = target.indexOf('?');
        String path = normalize(decode(q < 0 ? target : target.substring(0, q)));
        Map<String, String> query = parseQuery(q < 0 ? null : target.substring(q + 1));
        Matcher locales = LOCALES.matcher(path);

        if (path.equals(AUTHENTICATE)) {
            if (method.equals("POST")) {
                authenticate(ex);
                return;
            }
        } else if (path.equals(VALIDATE_TOKEN)) {
            if (method.equals("POST")) {
                Long userId = tokens.get(headerToken(ex) == null ? "" : headerToken(ex));
                send(ex, userId == null ? 401 : 200, userId == null ? error("invalid token") : idObject(userId));
                return;
            }
        } else if (path.equals(PASSWORDS)) {
            if (method.equals("POST")) {
                String email = query.get("email");
                if (email != null && !email.isEmpty()) {
                    passwordRequests.add(email);
                }
                JsonObject body = new JsonObject();
                body.addProperty("requests", passwordRequests.size());
                send(ex, 200, body);
                return;
            }
        } else if (path.equals(COURSE_LIST)) {
            if (method.equals("GET")) {
                JsonObject user = userFor(ex, query);
                send(ex, user == null ? 401 : 200, user == null ? error("unauthorized") : courseList(user));
                return;
            }
        } else if (path.equals(NAV_LINKS)) {
            if (method.equals("GET")) {
                send(ex, 200, navigationLinks());
                return;
            }
        } else if (locales.matches()) {
            if (method.equals("GET")) {
                if (userFor(ex, query) == null) {
                    send(ex, 401, error("unauthorized"));
                    return;
                }
                JsonObject tenant = objectOrNull(data.getAsJsonObject("locales"), locales.group(1));
                JsonObject labels = objectOrNull(tenant, locales.group(2));
                send(ex, labels == null ? 404 : 200, labels == null ? error("unknown locale") : labels.deepCopy());
                return;
            }
        } else if (method.equals("GET") || method.equals("POST") || method.equals("PUT")) {
            storeRequest(ex, method, path, query);
            return;
        }
        send(ex, 404, error("not found"));
    }

    private void authenticate(HttpExchange ex) throws IOException {
        JsonObject user = null;
        try {
            JsonObject credentials = JsonParser.parseString(readBody(ex)).getAsJsonObject().getAsJsonObject("user");
            String email = credentials.get("email").getAsString();
            String password = credentials.get("password").getAsString();
            JsonObject candidate = userByEmail(email);
            if (candidate != null && candidate.get("password").getAsString().equals(password)) {
                user = candidate;
            }
        } catch (RuntimeException e) {
            user = null; // missing or malformed body
        }
        if (user == null) {
            send(ex, 401, error("invalid email or password"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsLong());
        JsonObject body = new JsonObject();
        body.addProperty("auth_token", token);
        ex.getResponseHeaders().add("Set-Cookie",
                SESSION_COOKIE + "=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        send(ex, 200, body);
    }

    private void storeRequest(HttpExchange ex, String method, String path, Map<String, String> query)
            throws IOException {
        JsonObject user = userFor(ex, query);
        if (user == null) {
            send(ex, 401, error("unauthorized"));
            return;
        }
        String key = user.get("id").getAsLong() + " " + path;
        boolean authData = path.equals(AUTH_DATA);
        if (method.equals("PUT") || (method.equals("POST") && !authData)) {
            JsonElement body;
            try {
                String text = readBody(ex);
                body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            } catch (JsonParseException e) {
                body = null;
            }
            if (body == null) {
                send(ex, 400, error("body is not JSON"));
                return;
            }
            store.put(key, body);
            send(ex, 200, body);
            return;
        }
        JsonElement kept = store.get(key);
        if (kept != null) {
            send(ex, 200, kept);
        } else if (authData) {
            JsonObject body = new JsonObject();
            JsonObject u = new JsonObject();
            u.add("id", user.get("id"));
            u.add("name", user.get("name"));
            u.add("email", user.get("email"));
            u.add("slug", user.get("slug"));
            body.add("user", u);
            body.addProperty("auth_token", tokenOf(ex, query));
            send(ex, 200, body);
        } else {
            send(ex, 404, error("nothing stored at " + path));
        }
    }

    private JsonObject courseList(JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("id", user.get("id"));
        out.add("name", user.get("name"));
        out.add("email", user.get("email"));
        out.add("slug", user.get("slug"));
        JsonElement primary = user.get("primary_content_package_id");
        if (primary != null && !primary.isJsonNull()) {
            out.add("primary_content_package", contentPackage(primary.getAsLong()));
        }
        JsonArray enrollments = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("enrollments")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject course = new JsonObject();
            course.add("id", in.get("id"));
            course.add("user_id", user.get("id"));
            course.add("license_id", in.get("license_id"));
            course.add("state", in.get("state"));
            course.add("subscription_state", in.get("subscription_state"));
            for (String k : DATE_KEYS) {
                if (in.has(k) && !in.get(k).isJsonNull()) {
                    course.addProperty(k, Instant.parse(in.get(k).getAsString()).toString());
                }
            }
            if (in.has("content_package_id") && !in.get("content_package_id").isJsonNull()) {
                course.add("content_package", contentPackage(in.get("content_package_id").getAsLong()));
            }
            JsonObject breakdown = new JsonObject();
            JsonObject counts = in.getAsJsonObject("performance_breakdown");
            int available = 0;
            int completed = 0;
            for (String k : COUNT_KEYS) {
                int n = counts != null && counts.has(k) ? counts.get(k).getAsInt() : 0;
                breakdown.addProperty(k, n);
                if (k.endsWith("_available")) {
                    available += n;
                } else {
                    completed += n;
                }
            }
            course.add("performance_breakdown", breakdown);
            double progress = available == 0 ? 0.0 : Math.round(1000.0 * completed / available) / 10.0;
            course.addProperty("progress", progress);
            enrollments.add(course);
        }
        out.add("enrollments", enrollments);
        return out;
    }

    private JsonObject contentPackage(long id) {
        JsonObject p = packagesById.get(id);
        if (p == null) {
            throw new IllegalStateException("data.json has no content package " + id);
        }
        JsonObject out = new JsonObject();
        out.add("id", p.get("id"));
        out.add("title", p.get("title"));
        out.add("slug", p.get("slug"));
        return out;
    }

    private JsonObject navigationLinks() {
        JsonObject nav = data.getAsJsonObject("navigation");
        JsonObject out = new JsonObject();
        for (String list : new String[] {
                "base_user_manager_navigation_links", "tenant_specific_user_manager_navigation_links"}) {
            JsonArray links = new JsonArray();
            for (JsonElement l : nav.getAsJsonArray(list)) {
                JsonObject in = l.getAsJsonObject();
                JsonObject link = new JsonObject();
                link.add("tab_text", in.get("tab_text"));
                link.addProperty("same_window", in.has("same_window") && in.get("same_window").getAsBoolean());
                link.add("route", in.get("route"));
                link.addProperty("external", in.has("external") && in.get("external").getAsBoolean());
                link.addProperty("divider", in.has("divider") && in.get("divider").getAsBoolean());
                links.add(link);
            }
            out.add(list, links);
        }
        return out;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userById(long id) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsLong() == id) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first issued token among the jwt query param and the Authorization header. */
    private String tokenOf(HttpExchange ex, Map<String, String> query) {
        String jwt = query.get("jwt");
        if (jwt != null && tokens.containsKey(jwt)) {
            return jwt;
        }
        String header = headerToken(ex);
        return header != null && tokens.containsKey(header) ? header : null;
    }

    private JsonObject userFor(HttpExchange ex, Map<String, String> query) {
        String token = tokenOf(ex, query);
        return token == null ? null : userById(tokens.get(token));
    }

    private static String headerToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Token ", 0, 6)) {
            return null;
        }
        return auth.substring(6).trim();
    }

    private static JsonObject objectOrNull(JsonObject parent, String key) {
        if (parent == null || !parent.has(key) || !parent.get(key).isJsonObject()) {
            return null;
        }
        return parent.getAsJsonObject(key);
    }

    private static JsonObject idObject(long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static String decode(String raw) throws UnsupportedEncodingException {
        return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    /** Collapses repeated slashes (GET/PUT are sent as api_host + url) and drops a trailing one. */
    private static String normalize(String path) {
        String p = path == null || path.isEmpty() ? "/" : path.replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!out.containsKey(k)) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
