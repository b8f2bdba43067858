/*
 * Stand-in for the portal's servers, for tests and the app's start: one HTTP exchange as the
 * handlers see it (path, query, headers, body, session) and the ways to answer it.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Call {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final HttpExchange ex;
    final Store store;
    final String method;
    /** The path as sent (raw URI up to '?', percent-decoded). */
    final String path;
    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    /** The path after a prefix route's prefix. */
    String tail = "";
    /** The caller's session, when its cookie named one. */
    JsonObject session;

    Call(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        this.method = ex.getRequestMethod().toUpperCase();
        String raw = ex.getRequestURI().toString();
        int q = raw.indexOf('?');
        this.path = decode(q < 0 ? raw : raw.substring(0, q));
        if (q >= 0) {
            for (String pair : raw.substring(q + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        this.body = readAll(ex.getRequestBody());
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String param(String name) {
        return query.get(name);
    }

    /** A paging value: the query parameter, or the request header where the app sends it so. */
    int paging(String name, int fallback) {
        String v = query.containsKey(name) ? query.get(name) : header(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body as an object; anything else is a bad request. */
    JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(text());
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw ApiError.bad("FieldValidationException", "Тело запроса должно быть объектом JSON");
    }

    Map<String, String> cookies() {
        Map<String, String> out = new HashMap<>();
        String h = header("Cookie");
        if (h == null) return out;
        for (String part : h.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) out.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return out;
    }

    // ---- answers ----

    void json(JsonElement e) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    void json(JsonElement e, String setCookie) throws IOException {
        ex.getResponseHeaders().add("Set-Cookie", setCookie);
        json(e);
    }

    /** 200 with an empty body (the app's void calls). */
    void ok() throws IOException {
        send(200, "application/json; charset=utf-8", new byte[0]);
    }

    void text(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void page(int status, String title, String message) throws IOException {
        text(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + message + "</p></body></html>");
    }

    void redirect(String location) throws IOException {
        ex.getResponseHeaders().add("Location", location);
        send(302, "text/html; charset=utf-8", ("<a href=\"" + location + "\">" + location + "</a>").getBytes(StandardCharsets.UTF_8));
    }

    /** A download: the app takes the name from Content-Disposition's filename. */
    void file(String fileName, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + encode(fileName) + "\"");
        send(200, contentType, bytes);
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** ErrorResponse{title, details{code, reasonErrorCode, msg, message, description}}. */
    void error(ApiError e) throws IOException {
        JsonObject details = new JsonObject();
        details.addProperty("code", String.valueOf(e.status));
        details.addProperty("reasonErrorCode", e.reasonErrorCode);
        details.addProperty("msg", e.getMessage());
        details.addProperty("message", e.getMessage());
        details.addProperty("description", e.getMessage());
        JsonObject body = new JsonObject();
        body.addProperty("title", e.title);
        body.add("details", details);
        send(e.status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ---- coding ----

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Percent-encoding for query values and file names (spaces as %20, never '+'). */
    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
