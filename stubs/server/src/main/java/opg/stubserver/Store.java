/*
 * Stand-in for the app's server: its in-memory store, seeded from seed.json, with the sessions
 * (Authenticator tokens), verification codes and served files.
 */
package opg.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Pattern RELATIVE = Pattern.compile("@([+-]?\\d+)d(?: (\\d{1,2}):(\\d{2}))?");
    private static final long TOKEN_MILLIS = 2 * 3600_000L;
    private static final long CODE_MILLIS = 5 * 60_000L;
    private static final long VERIFIED_MILLIS = 10 * 60_000L;

    final List<JsonObject> users, appMenus, menus, sensors, events, tasks, problems, appointments, installs, parkings, resources;
    final JsonArray areas, communities, commissions, applications, sensorTypes, problemTypes, eventTypes;
    final JsonObject version;
    private final Map<String, String> areaNames = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, long[]> sessions = new HashMap<>();   // token -> {userId, expiresAt}
    private final Map<String, String[]> codes = new HashMap<>();    // purpose:target -> {code, expiresAt}
    private final Map<Integer, Long> verified = new HashMap<>();     // userId -> verified until
    volatile String lastCode;
    private int nextId = 1000;

    Store() {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Set<String> images = new TreeSet<>();
            seed = walk(JsonParser.parseReader(in), s -> {
                if (s.startsWith("file/") && s.endsWith(".png")) {
                    images.add(s.substring(5));
                }
                return relative(s);
            }).getAsJsonObject();
            for (String name : images) {
                files.put(name, png(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = list(seed, "users");
        appMenus = list(seed, "appMenus");
        menus = list(seed, "menus");
        sensors = list(seed, "sensors");
        events = list(seed, "events");
        tasks = list(seed, "tasks");
        problems = list(seed, "problems");
        appointments = list(seed, "appointments");
        installs = list(seed, "installs");
        parkings = list(seed, "parkings");
        resources = list(seed, "resources");
        areas = seed.getAsJsonArray("areas");
        communities = seed.getAsJsonArray("communities");
        commissions = seed.getAsJsonArray("commissions");
        applications = seed.getAsJsonArray("applications");
        sensorTypes = seed.getAsJsonArray("sensorTypes");
        problemTypes = seed.getAsJsonArray("problemTypes");
        eventTypes = seed.getAsJsonArray("eventTypes");
        version = seed.getAsJsonObject("version");
        for (JsonObject u : users) {
            u.addProperty("password", md5(s(u, "password")));   // what the app's keyboard sends for the plain password
        }
        collectAreaNames(areas);
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private void collectAreaNames(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            areaNames.put(s(a, "id"), s(a, "name"));
            collectAreaNames(a.getAsJsonArray("children"));
        }
    }

    // ---- JSON helpers ----

    /** A copy of the tree with every string passed through f. */
    static JsonElement walk(JsonElement e, Function<String, String> f) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), walk(en.getValue(), f)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(walk(x, f)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(f.apply(e.getAsString()));
        }
        return e;
    }

    /** "@-2d 09:30" is today minus two days at 09:30; "@3d" is a date three days ahead. */
    static String relative(String s) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) {
            return s;
        }
        LocalDate day = LocalDate.now().plusDays(Long.parseLong(m.group(1)));
        if (m.group(2) == null) {
            return day.format(DATE);
        }
        return day.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).format(DATE_TIME);
    }

    /** Stored file names ("file/x.png", also comma-joined lists of them) become URLs on this server. */
    static String absolute(String s, String base) {
        if (!s.startsWith("file/")) {
            return s;
        }
        StringBuilder b = new StringBuilder();
        for (String part : s.split(",")) {
            b.append(b.length() > 0 ? "," : "").append(part.startsWith("file/") ? base + part : part);
        }
        return b.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            ((List<?>) v).forEach(x -> a.add(json(x)));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** The value as text, "" when missing or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    int nextId() {
        return ++nextId;
    }

    // ---- look-ups ----

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject user(int id) {
        return find(users, "userId", String.valueOf(id));
    }

    String areaName(String id) {
        return areaNames.getOrDefault(id, "");
    }

    String typeName(String code) {
        return s(find(sensorTypes, "sensorType", code), "name");
    }

    String communityName(String id) {
        return s(find(communities, "id", id), "name");
    }

    String commissionName(String code) {
        return s(find(commissions, "commissionCode", code), "commissionName");
    }

    String appNames(String codes) {
        StringBuilder b = new StringBuilder();
        for (String c : codes.split(",")) {
            String n = s(find(applications, "appCode", c.trim()), "appName");
            if (!n.isEmpty()) {
                b.append(b.length() > 0 ? "," : "").append(n);
            }
        }
        return b.toString();
    }

    JsonObject sensorOf(JsonObject withSensorId) {
        return find(sensors, "sensorId", s(withSensorId, "sensorId"));
    }

    // ---- sessions ----

    String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new long[]{userId, System.currentTimeMillis() + TOKEN_MILLIS});
        return token;
    }

    long expiry(String token) {
        return sessions.get(token)[1];
    }

    /** 0 with a valid token, -1 without one, -2 for an unknown or expired one (both mean "expired" to the app). */
    int tokenState(String token) {
        if (token == null || token.isEmpty()) {
            return -1;
        }
        long[] s = sessions.get(token);
        return s == null || s[1] < System.currentTimeMillis() ? -2 : 0;
    }

    JsonObject userOf(String token) {
        return user((int) sessions.get(token)[0]);
    }

    void expireTokens() {
        sessions.values().forEach(s -> s[1] = 0);
    }

    // ---- verification codes ----

    void sendCode(String purpose, String target) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        codes.put(purpose + ":" + target, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        lastCode = code;
        // The code is only printed to standard output and kept in lastCode, so nothing reaches the
        // target; a real verification service delivers it to the target instead.
        System.out.println("[stub-server] verification code " + code + " sent to " + target + " (" + purpose + ")");
    }

    /** null when the code is right (it is then used up), else the reason. */
    String checkCode(String purpose, String target, String code) {
        String[] c = codes.get(purpose + ":" + target);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return "验证码已失效，请重新获取";
        }
        if (!c[0].equals(code)) {
            return "验证码错误";
        }
        codes.remove(purpose + ":" + target);
        return null;
    }

    void markVerified(int userId) {
        verified.put(userId, System.currentTimeMillis() + VERIFIED_MILLIS);
    }

    boolean isVerified(int userId) {
        return verified.getOrDefault(userId, 0L) > System.currentTimeMillis();
    }

    // ---- files ----

    byte[] file(String name) {
        if (!files.containsKey(name) && name.equals(s(version, "appFilePath").replace("file/", ""))) {
            files.put(name, apk());
        }
        return files.get(name);
    }

    /** Stores an uploaded file and returns its stored name ("file/upload_N.ext"). */
    String addFile(StubServer.Part part) {
        String fn = part.filename.toLowerCase();
        String ext = fn.endsWith(".png") ? ".png" : fn.endsWith(".mp4") ? ".mp4" : ".jpg";
        String name = "upload_" + nextId() + ext;
        files.put(name, part.bytes);
        return "file/" + name;
    }

    /** A small PNG whose colour follows its name (red for alarms, grey for lost, green for normal). */
    private static byte[] png(String name) {
        int color = name.contains("alarm") ? 0xE53935 : name.contains("out") ? 0x9E9E9E : name.contains("normal") ? 0x43A047
                : 0x404040 | (name.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                int dx = x - 24;
                int dy = y - 24;
                img.setRGB(x, y, dx * dx + dy * dy < 100 ? 0xFFFFFF : color);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The update package: a small zip archive, made on first download. */
    private byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Update package " + s(version, "versionName") + " from the stand-in server.\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
