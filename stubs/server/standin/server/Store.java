/*
 * Stand-in for the portal's servers, for tests and the app's start: the in-memory data the
 * stand-in answers from. Seeded from stubs/server/seed.json; every handler reads and changes it
 * under the store's lock, and tests read it through StandInServer.data().
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    /** Seed path, relative to the working directory (Maven runs from the project root). */
    public static final String SEED = "stubs/server/seed.json";

    private final JsonObject root;
    private final String baseUrl;
    private int nextId = 1;

    /** Sessions by sessionId; each holds sessionId, mobileId, userType and deviceToken. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** One-time sign-in tokens (from the sign-in pages) to the user type they sign in as. */
    final Map<String, String> signInTokens = new HashMap<>();
    /** One-time quick-login tokens (A/device/session) for /auth/restore. */
    final List<String> restoreTokens = new ArrayList<>();
    /** Files by guid: context, guid, fileName, contentType, bytes (byte[] kept aside). */
    final Map<String, byte[]> fileBytes = new HashMap<>();

    // Switches, set through StandInServer's setters.
    volatile boolean versionSupported = true;
    volatile boolean versionsMissing = false;
    volatile String userType = "P";
    volatile String signInGoTo = null;
    volatile String signInError = null;
    volatile boolean paymentSucceeds = false;
    volatile boolean deviceConfirmationRequired = false;
    volatile String forbiddenPath = null;
    volatile String forbiddenTitle = null;

    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        root = expand(JsonParser.parseString(text)).getAsJsonObject();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The whole data tree (seed plus what the app posted). */
    public JsonObject root() {
        return root;
    }

    /** A top-level list, created empty when missing. */
    public JsonArray list(String name) {
        JsonArray a = root.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            root.add(name, a);
        }
        return a;
    }

    /** The first object of a top-level list whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The objects of a top-level list whose field equals value. */
    public List<JsonObject> all(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (value == null || value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public JsonObject user() {
        return root.getAsJsonObject("user");
    }

    /** The e-mailed device-confirmation links issued so far (when confirmation is required). */
    public List<String> deviceConfirmationLinks() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list("mobileDevices")) {
            String link = str(e.getAsJsonObject(), "confirmationLink");
            if (link != null) out.add(link);
        }
        return out;
    }

    /** Bytes of a stored file (seeded, uploaded or attached), or null. */
    public byte[] fileBytes(String guid) {
        return fileBytes.get(guid);
    }

    synchronized String newId(String prefix) {
        return prefix + "-" + (nextId++) + "-" + Long.toString(System.nanoTime() & 0xffffff, 36);
    }

    // ---- premises, accounts, areas ----

    /** Every account of the user's premises. */
    List<JsonObject> accounts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : list("premises")) {
            for (JsonElement a : arr(p.getAsJsonObject(), "accounts")) out.add(a.getAsJsonObject());
        }
        return out;
    }

    JsonObject premiseOfAccount(String accountID) {
        for (JsonElement p : list("premises")) {
            for (JsonElement a : arr(p.getAsJsonObject(), "accounts")) {
                if (accountID != null && accountID.equals(str(a.getAsJsonObject(), "accountID"))) return p.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject account(String accountID) {
        for (JsonObject a : accounts()) if (accountID != null && accountID.equals(str(a, "accountID"))) return a;
        return null;
    }

    /**
     * Whether a premise lies in the area the app names (LivingArea / Area / counter requests):
     * the most specific id given wins (room, then apartment, then house); no id matches nothing.
     */
    static boolean inArea(JsonObject premise, String houseID, String apartmentID, String roomID) {
        if (premise == null) return false;
        JsonObject rao = premise.getAsJsonObject("raoObject");
        if (!blank(roomID)) return roomID.equals(str(rao, "roomID"));
        if (!blank(apartmentID)) return apartmentID.equals(str(rao, "apartmentID"));
        if (!blank(houseID)) return houseID.equals(str(rao, "houseID"));
        return false;
    }

    static boolean inArea(JsonObject premise, JsonObject area) {
        return area != null && inArea(premise, str(area, "houseID"), str(area, "apartmentID"), str(area, "roomID"));
    }

    /** Accounts of the premises in the area. */
    List<JsonObject> accountsInArea(JsonObject area) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : list("premises")) {
            if (inArea(p.getAsJsonObject(), area)) {
                for (JsonElement a : arr(p.getAsJsonObject(), "accounts")) out.add(a.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject organization(String id) {
        return find("organizations", "organizationID", id);
    }

    // ---- periods and dates ----

    /** The wire period {periodMonth 1..12, periodYear} offset months from the current one. */
    static JsonObject period(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        JsonObject p = new JsonObject();
        p.addProperty("periodMonth", c.get(Calendar.MONTH) + 1);
        p.addProperty("periodYear", c.get(Calendar.YEAR));
        return p;
    }

    static int periodKey(JsonObject p) {
        return p == null ? 0 : num(p, "periodYear").intValue() * 12 + num(p, "periodMonth").intValue() - 1;
    }

    static String date(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(c.getTime());
    }

    static String today(String pattern) {
        return date(Calendar.getInstance(), pattern);
    }

    /** Replaces the seed's placeholders in every string, and {"periodOffset": n} objects. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has("periodOffset")) return period(o.get("periodOffset").getAsInt());
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) out.add(en.getKey(), expand(en.getValue()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(expand(x));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(expandText(e.getAsString()));
        return e;
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(server|date|period):?([-+]?\\d*)(?:\\|([^}]*))?}");

    /**
     * {server} is the base URL; {date:n} the day n days from today ("dd.MM.yyyy", or the pattern
     * after '|'); {period:n} the first day of the month n months from this one ("01.MM.yyyy").
     */
    String expandText(String s) {
        Matcher m = PLACEHOLDER.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value;
            int n = m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2).replace("+", ""));
            Calendar c = Calendar.getInstance();
            if ("server".equals(m.group(1))) {
                value = baseUrl;
            } else if ("date".equals(m.group(1))) {
                c.add(Calendar.DAY_OF_MONTH, n);
                value = date(c, m.group(3) == null ? "dd.MM.yyyy" : m.group(3));
            } else {
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, n);
                value = date(c, "dd.MM.yyyy");
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A number, also from text as the app formats sums ("1 234.50", "1234,5"); else 0. */
    static Double num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) return 0.0;
        s = s.replace('\u00a0', ' ').replace(" ", "").replace(',', '.');
        if (s.isEmpty()) return 0.0;
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /** Money as the app reads it: a plain decimal string with two places. */
    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** A deep copy without the stand-in's own keys (those starting with '_'). */
    static JsonElement strip(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) out.add(en.getKey(), strip(en.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(strip(x));
            return out;
        }
        return e;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
