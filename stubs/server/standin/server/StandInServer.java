/*
 * Stand-in for the portal's servers (the API server, the web portal with its sign-in and logout
 * pages, the acquirer's payment page and the file store), for tests and the app's start. One
 * in-process HTTP server on 127.0.0.1 answers all of them from in-memory data seeded from
 * stubs/server/seed.json; what the app posts is stored and shows in later answers.
 *
 * Handlers live by area: AuthRoutes, AccountRoutes, MeteringRoutes, PaymentRoutes,
 * OrganizationRoutes, AppealRoutes, VotingRoutes, NotificationRoutes, FileRoutes.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The mobile API root. */
    static final String M = "/mobile/api/rest/services/mobile/";
    /** The auth service root. */
    static final String A = "/auth/api/rest/services/auth/";
    static final String FILESTORE = "/filestore/api/rest/services/filestore/";

    interface Handler {
        void handle(Call c) throws Exception;
    }

    interface Routes {
        /** A path ending in '*' matches every path with that prefix; the rest is Call.tail. */
        void on(String method, String path, Handler handler);
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store;

    private StandInServer() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        front = new ServerSocket(0, 50, loopback);
        store = new Store("http://127.0.0.1:" + front.getLocalPort());
        Routes routes = (method, path, handler) -> {
            if (path.endsWith("*")) prefixes.put(method + " " + path.substring(0, path.length() - 1), handler);
            else exact.put(method + " " + path, handler);
        };
        AuthRoutes.register(routes);
        AccountRoutes.register(routes);
        MeteringRoutes.register(routes);
        PaymentRoutes.register(routes);
        OrganizationRoutes.register(routes);
        AppealRoutes.register(routes);
        VotingRoutes.register(routes);
        NotificationRoutes.register(routes);
        FileRoutes.register(routes);
        FileRoutes.seedFiles(store);
        MeteringRoutes.prepare(store);
        PaymentRoutes.prepare(store);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Binds a free loopback port, loads the seed and starts answering. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            Thread accept = new Thread(server::accept, "stand-in-front");
            accept.setDaemon(true);
            accept.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** http://127.0.0.1:port, for both the API server and the web portal base. */
    public String baseUrl() {
        return store.baseUrl();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** The in-memory data, for tests to read and to arrange. */
    public Store data() {
        return store;
    }

    // ---- switches ----

    /** Whether M/auth/Versions lists "3.3.1" with status=true (default) or status=false. */
    public void setVersionSupported(boolean supported) {
        store.versionSupported = supported;
    }

    /** When set, M/auth/Versions answers 404 and //_schworks answers scheduled works. */
    public void setVersionsMissing(boolean missing) {
        store.versionsMissing = missing;
    }

    /** The user type the sign-in answers: "P" (default; goTo by the user's data) or "E". */
    public void setUserType(String type) {
        store.userType = type;
    }

    /**
     * A goTo the sign-in pages return for a "P" user whatever its data (default none: registration
     * for an unregistered user, citizen-cabinet for a registered one).
     */
    public void setSignInGoTo(String goTo) {
        store.signInGoTo = goTo;
    }

    /** When set, the sign-in answers errorMsg (a blocked user) and goTo=error. */
    public void setUserBlocked(boolean blocked) {
        store.signInError = blocked ? AuthRoutes.BLOCKED_USER : null;
    }

    /** Whether the acquirer's page pays the order (a test may switch it on; default unpaid). */
    public void setPaymentSucceeds(boolean succeeds) {
        store.paymentSucceeds = succeeds;
    }

    /** When set, a newly registered device stays unconfirmed until its e-mailed link is opened. */
    public void setDeviceConfirmationRequired(boolean required) {
        store.deviceConfirmationRequired = required;
    }

    /** When set, calls to this path answer 403 with this title (null path: none). */
    public void setForbidden(String path, String title) {
        store.forbiddenPath = path;
        store.forbiddenTitle = title;
    }

    /** Ends every session: later calls get 401 until the app signs in again. */
    public void endSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    // ---- the front: HttpServer finds no context for a target like "//_schworks" (it reads
    // "//..." as an authority), so each connection comes in through here, its request target's
    // leading "//" made "/" and its connection closed after one exchange.

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> relay(client));
            } catch (IOException | RuntimeException e) {
                if (front.isClosed()) return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, last4 = 0;
            while ((b = in.read()) >= 0) {
                head.write(b);
                last4 = (last4 << 8) | b;
                if (last4 == 0x0d0a0d0a) break;
            }
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            if (lines.length == 0 || lines[0].isEmpty()) return;
            StringBuilder out = new StringBuilder(lines[0].replaceFirst("^(\\S+ )/+", "$1/")).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].toLowerCase().startsWith("connection:")) out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream up = back.getOutputStream();
            up.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            up.flush();
            executor.execute(() -> pipe(in, up));
            pipe(back.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = from.read(buf)) > 0) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        }
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) {
        Call c = null;
        try {
            c = new Call(ex, store);
            Handler h = exact.get(c.method + " " + c.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    String key = c.method + " " + c.path;
                    if (key.startsWith(e.getKey()) && key.length() > e.getKey().length()) {
                        c.tail = key.substring(e.getKey().length());
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null && "GET".equals(c.method) && c.path.endsWith("/logout")) h = AuthRoutes::logoutPage;
            if (h == null) throw ApiError.notFound("Нет такого адреса: " + c.method + " " + c.path);
            synchronized (store) {
                guard(c);
                h.handle(c);
            }
        } catch (ApiError e) {
            answerError(c, ex, e);
        } catch (Exception e) {
            e.printStackTrace();
            answerError(c, ex, new ApiError(500, "InternalServerException", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void answerError(Call c, HttpExchange ex, ApiError e) {
        try {
            if (c != null) c.error(e);
            else ex.sendResponseHeaders(e.status, -1);
        } catch (IOException ignored) {
        }
    }

    /**
     * Mobile calls need the session cookie issued at sign-in plus the Request-GUID and
     * Session-GUID headers; M/auth/Versions is asked before sign-in and needs none.
     */
    private void guard(Call c) {
        c.session = sessionOf(c);
        boolean mobile = c.path.startsWith(M) && !c.path.equals(M + "auth/Versions");
        boolean files = c.path.startsWith(FILESTORE)
                || (c.path.equals("/filestore/downloadServlet") && !"ppa".equals(c.param("context")));
        boolean device = c.path.equals(A + "device/registration");
        if ((mobile || files || device) && c.session == null) {
            throw new ApiError(401, "UnauthorizedException", "Сессия не найдена или завершена");
        }
        if (c.path.equals(store.forbiddenPath)) {
            throw new ApiError(403, store.forbiddenTitle, "Доступ запрещён");
        }
        if (mobile && (Store.blank(c.header("Request-GUID")) || Store.blank(c.header("Session-GUID")))) {
            throw ApiError.bad("FieldValidationException", "Нет заголовка Request-GUID или Session-GUID");
        }
    }

    private JsonObject sessionOf(Call c) {
        Map<String, String> cookies = c.cookies();
        JsonObject s = store.sessions.get(cookies.get("sessionId"));
        if (s != null) return s;
        String mobileId = cookies.get("JSESSIONID");
        for (JsonObject each : store.sessions.values()) {
            if (mobileId != null && mobileId.equals(Store.str(each, "mobileId"))) return each;
        }
        return null;
    }

    /** Starts the server and prints its base URL, for trying it by hand. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
