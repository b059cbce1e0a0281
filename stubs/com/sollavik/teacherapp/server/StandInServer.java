/*
 * Stand-in for the school's backend server, which cannot be reached here. It answers the app's
 * TeacherApi calls under both Retrofit base paths (/apiicsk-5408/ through AuthApiClient and /apis/
 * through ApiClient) from the school data in seed.json beside this file and from what earlier calls
 * stored (kept in memory), and serves the files the cloud-storage stand-in stored under /files/.
 * It keeps the real server's own checks that the app reacts to: an app_version header below the
 * minimum-version setting answers status_key 111, and on /apiicsk-5408/ a wrong x-auth token answers
 * status_key 101. Endpoints are entries in a path -> handler table (see the constructor).
 *
 * Run: java -cp <classes>:<gson.jar> com.sollavik.teacherapp.server.StandInServer [port]
 * Settings: port (argument, else TEACHERAPP_PORT, else 8480), TEACHERAPP_SEED (seed file),
 * TEACHERAPP_FILES_DIR (files root; also the system property teacherapp.files.dir; default
 * ${java.io.tmpdir}/teacherapp-files), TEACHERAPP_MIN_APP_VERSION (overrides the seed setting).
 */
package com.sollavik.teacherapp.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int DEFAULT_PORT = 8480;
    private static final String AUTH_BASE = "/apiicsk-5408/";
    private static final String OPEN_BASE = "/apis/";
    private static final String FILES = "/files/";
    private static final Gson GSON = new Gson();
    /** Teacher record keys that stay on the server (never sent in "details"). */
    private static final Set<String> SERVER_ONLY = new HashSet<>(Arrays.asList("password", "class_teacher_sections", "lectures"));

    /** One endpoint: answers a parsed call with the JSON the app's response class reads. */
    interface Handler {
        JsonElement handle(Request request) throws Exception;
    }

    private static final class Route {
        final boolean needsToken;
        final Handler handler;

        Route(boolean needsToken, Handler handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    /** A call: the fields sent (JSON body, form, multipart text parts, query) and the uploaded files. */
    static final class Request {
        final Headers headers;
        final JsonObject fields = new JsonObject();
        final Map<String, List<Path>> files = new HashMap<>();
        /** The teacher the x-auth token (or, on /apis/, the teacher_id field) belongs to, if any. */
        JsonObject teacher;

        Request(Headers headers) {
            this.headers = headers;
        }

        String str(String name) {
            return text(fields.get(name));
        }
    }

    private final JsonObject db;
    final Path filesRoot;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer(JsonObject seed, Path filesRoot) {
        this.db = seed.deepCopy();
        this.filesRoot = filesRoot.toAbsolutePath().normalize();
        db.add("sessions", new JsonObject());
        if (!db.has("password_resets")) db.add("password_resets", new JsonArray());

        open("Teacherslogin/teacherlogin", this::login);
        open("Teacherslogin/teacher_forgot_password", this::forgotPassword);
        // each job area's endpoints live in a file of its own beside this one
        HomeEndpoints.register(this);
        AttendanceEndpoints.register(this);
        AssignmentEndpoints.register(this);
        LessonPlanEndpoints.register(this);
        MessagingEndpoints.register(this);
        ChatEndpoints.register(this);
        StudentEndpoints.register(this);
        MediaEndpoints.register(this);
    }

    /** An endpoint anyone may call (no session needed). */
    void open(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(false, handler));
    }

    /** An endpoint that needs a valid x-auth token on /apiicsk-5408/. */
    void authed(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(true, handler));
    }

    // ---- start / stop ----------------------------------------------------------------------

    /** A server on the seed data and files root chosen by the settings. */
    public static StandInServer create() throws IOException {
        return new StandInServer(loadSeed(), defaultFilesRoot());
    }

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public StandInServer start(int port) throws IOException {
        Files.createDirectories(filesRoot);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's data (seed plus everything stored since), live; lock on it while reading. */
    public JsonObject data() {
        return db;
    }

    public Path filesRoot() {
        return filesRoot;
    }

    public static void main(String[] args) throws IOException {
        String env = System.getenv("TEACHERAPP_PORT");
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : env != null && !env.isEmpty() ? Integer.parseInt(env) : DEFAULT_PORT;
        StandInServer server = create().start(port);
        System.out.println("Stand-in school server on http://127.0.0.1:" + server.port() + "/ (files from " + server.filesRoot() + ")");
    }

    public static JsonObject loadSeed() throws IOException {
        String path = System.getenv("TEACHERAPP_SEED");
        if (path != null && !path.isEmpty()) return readJson(Paths.get(path));
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Path beside = Paths.get("stubs/com/sollavik/teacherapp/server/seed.json");
        if (Files.isRegularFile(beside)) return readJson(beside);
        throw new FileNotFoundException("seed.json not found: set TEACHERAPP_SEED or run from the project root");
    }

    public static Path defaultFilesRoot() {
        String dir = System.getenv("TEACHERAPP_FILES_DIR");
        if (dir == null || dir.isEmpty()) dir = System.getProperty("teacherapp.files.dir");
        if (dir == null || dir.isEmpty()) return Paths.get(System.getProperty("java.io.tmpdir"), "teacherapp-files");
        return Paths.get(dir);
    }

    private static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- dispatch and checks -----------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES)) {
                serveFile(ex, path.substring(FILES.length()));
                return;
            }
            if (path.equals("/teacher-admin/leaveform_new.pdf")) { // the leave form LeaveFragment opens
                try (InputStream in = StandInServer.class.getResourceAsStream("leaveform_new.pdf")) {
                    byte[] pdf = in.readAllBytes();
                    ex.getResponseHeaders().set("Content-Type", "application/pdf");
                    ex.sendResponseHeaders(200, pdf.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(pdf);
                    }
                }
                return;
            }
            if (path.startsWith(AUTH_BASE + "/dl/t/")) { // teacher photos (EditProfileFragment: baseUrl + "/dl/t/" + image)
                serveFile(ex, "profile/" + path.substring(AUTH_BASE.length() + 6));
                return;
            }
            if (path.startsWith(AUTH_BASE + "dl/fs/")) { // flora snap photos (and their thumbs/) as the app links them
                serveFile(ex, "flora_snap/" + path.substring((AUTH_BASE + "dl/fs/").length()).replaceFirst("^thumbs/", ""));
                return;
            }
            String base = path.startsWith(AUTH_BASE) ? AUTH_BASE : path.startsWith(OPEN_BASE) ? OPEN_BASE : null;
            Route route = base == null ? null : routes.get(path.substring(base.length()).toLowerCase(Locale.ROOT));
            if (route == null) {
                send(ex, 404, status(false, "404", "Unknown endpoint " + path));
                return;
            }
            Request request = parse(ex);
            JsonElement answer;
            synchronized (db) {
                answer = check(base, route, request);
                if (answer == null) answer = route.handler.handle(request);
            }
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + shorten(GSON.toJson(answer)));
            send(ex, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, status(false, "500", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The real server's checks, in its order: app version first, then the session token. */
    private JsonObject check(String base, Route route, Request request) {
        String version = request.headers.getFirst("app_version");
        if (version != null && compareVersions(version, minAppVersion()) < 0) {
            return status(false, "111", "A new version of the app is available. Please update to continue.");
        }
        String token = request.headers.getFirst("x-auth");
        if (token != null) request.teacher = teacherForToken(token);
        if (request.teacher == null && OPEN_BASE.equals(base)) {
            request.teacher = find("teachers", t -> text(t.get("teacher_id")).equals(request.str("teacher_id")));
        }
        if (route.needsToken && AUTH_BASE.equals(base) && request.teacher == null) {
            return status(false, "101", "Your session has expired. Please log in again.");
        }
        return null;
    }

    private String minAppVersion() {
        String env = System.getenv("TEACHERAPP_MIN_APP_VERSION");
        if (env != null && !env.isEmpty()) return env;
        String seed = text(settings().get("min_app_version"));
        return seed.isEmpty() ? "1.0" : seed;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0;
            int q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingInt(String part) {
        Matcher m = Pattern.compile("^\\d+").matcher(part);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    private JsonObject teacherForToken(String token) {
        JsonElement session = db.getAsJsonObject("sessions").get(token);
        if (session == null) return null;
        String teacherId = text(session.getAsJsonObject().get("teacher_id"));
        return find("teachers", t -> text(t.get("teacher_id")).equals(teacherId));
    }

    // ---- endpoints ---------------------------------------------------------------------------

    /** LOGIN: answers in the shape of pojo.TeacherDetails; a new session token goes in details.tea_token. */
    private JsonElement login(Request request) {
        String username = request.str("username").trim();
        String password = request.str("password");
        if ("1".equals(request.str("is_encrypted"))) {
            try {
                password = new String(Base64.getMimeDecoder().decode(password), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                password = "";
            }
        }
        JsonObject teacher = username.isEmpty() ? null : find("teachers",
                t -> username.equalsIgnoreCase(text(t.get("teacher_username"))) || username.equalsIgnoreCase(text(t.get("teacher_email"))));
        if (teacher == null || !text(teacher.get("password")).equals(password)) {
            return status(false, "102", "Invalid username or password.");
        }
        if (!"1".equals(text(teacher.get("teacher_is_active")))) {
            return status(false, "103", "Your account is inactive. Please contact the school office.");
        }
        String token = newToken();
        JsonObject session = new JsonObject();
        session.addProperty("teacher_id", text(teacher.get("teacher_id")));
        session.addProperty("device_id", request.str("Device_id"));
        session.addProperty("device_model", request.str("device_model"));
        session.addProperty("created", now());
        db.getAsJsonObject("sessions").add(token, session);
        teacher.addProperty("device_token", request.str("token"));
        teacher.addProperty("device_type", request.str("type"));
        teacher.addProperty("teacher_last_login", now());
        return teacherDetails(teacher, token, "Login successful.");
    }

    /** FORGOT-PASSWORD: answers in the shape of pojo.StatusResponse2 and records the reset request. */
    private JsonElement forgotPassword(Request request) {
        String login = request.str("login").trim();
        JsonObject teacher = login.isEmpty() ? null : find("teachers", t -> login.equalsIgnoreCase(text(t.get("teacher_unique_id")))
                || login.equalsIgnoreCase(text(t.get("employee_id"))) || login.equalsIgnoreCase(text(t.get("teacher_username")))
                || login.equalsIgnoreCase(text(t.get("teacher_email"))));
        if (teacher == null) {
            return status(false, "104", "No teacher found with staff ID " + login + ".");
        }
        if (!"1".equals(text(teacher.get("teacher_is_active")))) {
            return status(false, "103", "Your account is inactive. Please contact the school office.");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("teacher_id", text(teacher.get("teacher_id")));
        reset.addProperty("login", login);
        reset.addProperty("device_id", request.str("Device_id"));
        reset.addProperty("reset_code", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        reset.addProperty("requested", now());
        db.getAsJsonArray("password_resets").add(reset);
        return status(true, "200", "Password reset instructions have been sent to " + maskEmail(text(teacher.get("teacher_email"))) + ".");
    }

    // ---- data helpers ------------------------------------------------------------------------

    JsonObject teacherDetails(JsonObject teacher, String token, String message) {
        JsonObject settings = settings();
        String branchId = text(teacher.get("branch_id"));
        JsonObject branch = findIn(db.getAsJsonObject("school").getAsJsonArray("branches"), b -> text(b.get("branch_id")).equals(branchId));
        String branchName = branch != null ? text(branch.get("branch")) : "";

        JsonObject details = new JsonObject();
        for (Map.Entry<String, JsonElement> e : teacher.entrySet()) {
            if (!SERVER_ONLY.contains(e.getKey())) details.add(e.getKey(), e.getValue().deepCopy());
        }
        details.addProperty("full_name", (text(teacher.get("teacher_first_name")) + " " + text(teacher.get("teacher_last_name"))).trim());
        details.addProperty("tea_token", token);
        details.addProperty("academic_year", text(settings.get("academic_year")));
        details.addProperty("branch", branchName);

        Set<String> classTeacherOf = new HashSet<>();
        JsonArray classTeacher = new JsonArray();
        for (JsonElement id : array(teacher, "class_teacher_sections")) {
            classTeacherOf.add(text(id));
            JsonObject section = classSection(text(id), true);
            if (section != null) classTeacher.add(section);
        }
        JsonArray lectureSections = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement lecture : array(teacher, "lectures")) {
            String sectionId = text(lecture.getAsJsonObject().get("section_id"));
            JsonObject section = seen.add(sectionId) ? classSection(sectionId, classTeacherOf.contains(sectionId)) : null;
            if (section != null) lectureSections.add(section);
        }

        JsonObject answer = status(true, "200", message);
        answer.add("bus_sec", settings.get("bus_sec"));
        answer.add("details", details);
        answer.add("bus_current", MediaEndpoints.busCurrent(this, teacher));
        answer.add("my_class", classTeacher.size() > 0 ? classTeacher.get(0) : JsonNull.INSTANCE);
        answer.add("class_teacher", classTeacher);
        answer.add("lecture_sections", lectureSections);
        answer.add("dynamic_pages", array(db, "dynamic_pages").deepCopy());
        answer.addProperty("branch_id", branchId);
        answer.addProperty("dep_name", branchName);
        answer.add("morning_middle_time", settings.get("morning_middle_time"));
        answer.add("evening_middle_time", settings.get("evening_middle_time"));
        return answer;
    }

    /** A section in the shape of pojo.ClassSection. */
    JsonObject classSection(String sectionId, boolean studentEdit) {
        JsonObject section = find("sections", s -> text(s.get("section_id")).equals(sectionId));
        if (section == null) return null;
        String classId = text(section.get("section_class_id"));
        JsonObject cls = find("classes", c -> text(c.get("class_id")).equals(classId));
        JsonObject out = section.deepCopy();
        out.addProperty("class_title", cls != null ? text(cls.get("class_title")) : "");
        out.addProperty("student_edit", studentEdit);
        return out;
    }

    JsonObject settings() {
        return db.has("settings") ? db.getAsJsonObject("settings") : new JsonObject();
    }

    /** The first record of a top-level list that matches. */
    JsonObject find(String list, Predicate<JsonObject> match) {
        return findIn(db.getAsJsonArray(list), match);
    }

    static JsonObject findIn(JsonArray array, Predicate<JsonObject> match) {
        if (array == null) return null;
        for (JsonElement e : array) {
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The common reply fields: status, statuskey (string) and status_key (number), message. */
    static JsonObject status(boolean ok, String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("statuskey", key);
        o.addProperty("status_key", Integer.parseInt(key));
        o.addProperty("message", message);
        return o;
    }

    String newToken() {
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at <= 1) return "your registered email";
        return email.charAt(0) + "***" + email.substring(at);
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    // ---- request parsing ---------------------------------------------------------------------

    private Request parse(HttpExchange ex) throws IOException {
        Request request = new Request(ex.getRequestHeaders());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, request);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return request;
        String contentType = request.headers.getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) parseMultipart(body, m.group(1), request);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        } else {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) addField(request, e.getKey(), e.getValue());
            }
        }
        return request;
    }

    private static void parseForm(String form, Request request) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            addField(request, name, new JsonPrimitive(value));
        }
    }

    /** multipart/form-data: text parts become fields, file parts are saved under files/uploads/. */
    private void parseMultipart(byte[] body, String boundary, Request request) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, headEnd, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + headEnd.length;
            int dataLength = Math.max(0, next - 2 - dataStart);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null && fileName != null) {
                Path dir = Files.createDirectories(filesRoot.resolve("uploads"));
                Path saved = dir.resolve(newToken().substring(0, 12) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
                Files.write(saved, Arrays.copyOfRange(body, dataStart, dataStart + dataLength));
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(saved);
            } else if (name != null) {
                addField(request, name, new JsonPrimitive(new String(body, dataStart, dataLength, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A field sent more than once (e.g. "ids[]") becomes an array. */
    private static void addField(Request request, String name, JsonElement value) {
        JsonElement old = request.fields.get(name);
        if (old == null) {
            request.fields.add(name, value);
        } else if (old.isJsonArray() && name.endsWith("[]")) {
            old.getAsJsonArray().add(value);
        } else {
            JsonArray both = new JsonArray();
            both.add(old);
            both.add(value);
            request.fields.add(name, both);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- responses ---------------------------------------------------------------------------

    private void serveFile(HttpExchange ex, String key) throws IOException {
        Path file = filesRoot.resolve(key).normalize();
        if (key.isEmpty() || !file.startsWith(filesRoot) || !Files.isRegularFile(file)) {
            send(ex, 404, status(false, "404", "No such file: " + key));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        long length = Files.size(file);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head || length == 0 ? -1 : length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file, out);
            }
        }
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
