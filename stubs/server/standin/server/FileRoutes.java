/*
 * Stand-in for the portal's servers, for tests and the app's start: the file store (downloads by
 * context and uid, single and chunked multipart uploads) and the portal's rules PDF; also the
 * small PDF writer and multipart reader the other areas use.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.StandInServer.FILESTORE;
import static standin.server.Store.blank;
import static standin.server.Store.str;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("GET", "/filestore/downloadServlet", FileRoutes::download);
        r.on("POST", FILESTORE + "uploadFile", FileRoutes::upload);
        r.on("POST", FILESTORE + "uploadFileChunk", FileRoutes::upload);
        r.on("GET", "/regulations/pravila", c -> c.file("pravila.pdf", "application/pdf",
                pdf("Правила пользования системой: вход через ЕСИА, оплата, показания, обращения.")));
    }

    /** The seed's files: a .pdf name gets a PDF of its text, any other the text itself. */
    static void seedFiles(Store s) {
        for (JsonElement e : s.list("files")) {
            JsonObject f = e.getAsJsonObject();
            String text = String.valueOf(str(f, "text"));
            boolean pdf = str(f, "fileName").toLowerCase(Locale.ROOT).endsWith(".pdf");
            byte[] bytes = pdf ? pdf(text) : text.getBytes(StandardCharsets.UTF_8);
            f.addProperty("contentType", pdf ? "application/pdf" : "text/plain");
            f.addProperty("fileSize", bytes.length);
            s.fileBytes.put(str(f, "guid"), bytes);
        }
    }

    private static void download(Call c) throws Exception {
        JsonObject f = c.store.find("files", "guid", c.param("uid"));
        if (f == null || !String.valueOf(str(f, "context")).equals(c.param("context"))) {
            throw ApiError.notFound("Файл не найден");
        }
        c.file(str(f, "fileName"), str(f, "contentType"), c.store.fileBytes.get(str(f, "guid")));
    }

    static JsonObject store(Store s, String context, String fileName, String contentType, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("guid", s.newId("file"));
        f.addProperty("context", context);
        f.addProperty("fileName", fileName);
        f.addProperty("contentType", blank(contentType) ? "application/octet-stream" : contentType);
        f.addProperty("fileSize", bytes.length);
        f.addProperty("createDate", Store.today("dd.MM.yyyy HH:mm:ss"));
        s.list("files").add(f);
        s.fileBytes.put(str(f, "guid"), bytes);
        return f;
    }

    /** uploadFile and uploadFileChunk: the first chunk makes the file, the next ones (fileGuid) add to it. */
    private static void upload(Call c) throws Exception {
        Map<String, Part> parts = multipart(c);
        Part file = parts.get("file");
        String context = text(parts, "context");
        if (file == null || blank(context)) throw ApiError.bad("FieldValidationException", "Нужны context и file");
        String name = blank(text(parts, "fileName")) ? file.fileName : text(parts, "fileName");
        String guid = text(parts, "fileGuid");
        JsonObject f;
        if (!blank(guid) && c.store.find("files", "guid", guid) != null) {
            f = c.store.find("files", "guid", guid);
            byte[] old = c.store.fileBytes.get(guid);
            byte[] joined = new byte[old.length + file.bytes.length];
            System.arraycopy(old, 0, joined, 0, old.length);
            System.arraycopy(file.bytes, 0, joined, old.length, file.bytes.length);
            c.store.fileBytes.put(guid, joined);
            f.addProperty("fileSize", joined.length);
        } else {
            f = store(c.store, context, name, file.contentType, file.bytes);
        }
        f.addProperty("description", text(parts, "description"));
        JsonObject o = new JsonObject();
        o.addProperty("guid", str(f, "guid"));
        o.addProperty("fileName", str(f, "fileName"));
        o.addProperty("description", str(f, "description"));
        o.addProperty("contentType", str(f, "contentType"));
        o.addProperty("fileSize", f.get("fileSize").getAsLong());
        o.addProperty("createDate", str(f, "createDate"));
        o.addProperty("antivirusEnabled", false);
        o.addProperty("converted", false);
        o.addProperty("isTextDocument", false);
        o.addProperty("virusChecked", true);
        o.addProperty("infected", false);
        o.addProperty("isSignatureCreated", false);
        o.addProperty("downloadAvailable", true);
        o.addProperty("isAnnulled", false);
        c.json(o);
    }

    // ---- multipart/form-data ----

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : new String(p.bytes, StandardCharsets.UTF_8);
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    static Map<String, Part> multipart(Call c) {
        Matcher m = BOUNDARY.matcher(String.valueOf(c.header("Content-Type")));
        if (!m.find()) throw ApiError.bad("FieldValidationException", "Ожидается multipart/form-data");
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = c.body;
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher name = NAME.matcher(headers);
            Matcher file = FILENAME.matcher(headers);
            p.name = name.find() ? name.group(1) : "";
            p.fileName = file.find() ? file.group(1) : null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) p.contentType = line.substring(13).trim();
            }
            int contentEnd = next - 2; // CRLF before the next delimiter
            p.bytes = new byte[Math.max(0, contentEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, p.bytes, 0, p.bytes.length);
            parts.put(p.name, p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- a minimal one-page PDF ----

    private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String[] LATIN = {"a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o",
            "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya"};

    /** A valid one-page PDF showing the text (transliterated for the built-in font; the title keeps it). */
    static byte[] pdf(String text) {
        StringBuilder ascii = new StringBuilder();
        for (char ch : text.toCharArray()) {
            int i = CYRILLIC.indexOf(Character.toLowerCase(ch));
            if (i >= 0) {
                String l = LATIN[i];
                ascii.append(Character.isUpperCase(ch) && !l.isEmpty() ? Character.toUpperCase(l.charAt(0)) + l.substring(1) : l);
            } else if (ch >= 32 && ch < 127 && ch != '(' && ch != ')' && ch != '\\') {
                ascii.append(ch);
            } else {
                ascii.append(ch == '№' ? "No" : " ");
            }
        }
        StringBuilder title = new StringBuilder("FEFF");
        for (char ch : text.toCharArray()) title.append(String.format("%04X", (int) ch));
        String content = "BT /F1 11 Tf 40 800 Td (" + ascii + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Title <" + title + "> >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xrefAt = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R /Info 6 0 R >>\nstartxref\n" + xrefAt + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
