// Stand-in for the phone's web browser (Chrome Custom Tabs and other ACTION_VIEW on http/https):
// it loads the page from the stand-in server and follows its redirects; a redirect to another
// scheme (the app's deep link) is handed back to be opened in the app.
package standin.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Browser {
    /** The page last shown, or null when the last load ended in the app. */
    public String shownUrl;
    public String shownText;

    /**
     * Loads url and follows redirects. Returns the first location whose scheme is not http(s),
     * which the browser hands to the app, or null when a page is shown instead.
     */
    public String open(String url) throws IOException {
        shownUrl = null;
        shownText = null;
        String current = url;
        for (int hop = 0; hop < 10; hop++) {
            if (!current.startsWith("http://") && !current.startsWith("https://")) {
                return current;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = body == null ? "" : read(body);
            connection.disconnect();
            if (code / 100 == 3 && location != null) {
                current = location.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")
                        ? location : new URL(new URL(current), location).toString();
                continue;
            }
            shownUrl = current;
            shownText = text;
            return null;
        }
        throw new IOException("too many redirects from " + url);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
