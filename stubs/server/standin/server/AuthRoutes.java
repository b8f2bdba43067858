/*
 * Stand-in for the portal's servers, for tests and the app's start: start, sign-in and session
 * (versions, scheduled works, the sign-in service's pages, auth info, device registration and
 * quick login, whoAmI, agreements, session length, registration, keep-alive, push tokens).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static standin.server.StandInServer.A;
import static standin.server.StandInServer.M;
import static standin.server.Store.blank;
import static standin.server.Store.str;

final class AuthRoutes {
    /** The app's deep link for the sign-in return (AuthActivity.onNewIntent reads token and goTo). */
    static final String SIGN_IN_RETURN = "com.gizhkh.app://auth";
    static final String APP_VERSION = "3.3.1";
    /** The server's own host: the e-mailed links name it (the app's link filter takes it; its calls go to its setting). */
    static final String SERVER_HOST = "https://my.dom.gosuslugi.ru";

    /** BlockedUserData as AuthActivity parses errorMsg: {title, details{msg, fileName, fileGuid}}. */
    static final String BLOCKED_USER = "{\"title\":\"UserBlockedException\",\"details\":{\"msg\":"
            + "\"Учётная запись заблокирована решением оператора системы.\",\"fileName\":\"Решение о блокировке.pdf\","
            + "\"fileGuid\":\"file-blocked-user\"}}";

    private AuthRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("GET", M + "auth/Versions", AuthRoutes::versions);
        // <server>//_schworks: the front makes the leading "//" a "/"
        r.on("GET", "/_schworks", AuthRoutes::scheduledWorks);
        // W + AppConfig.sessionValue (and routeUrl), as VersionsViewModel sets them
        for (String p : new String[]{"/sso/logout", "/sso-mobile/logout", "/sso/esialogin", "/sso-mobile/esialogin"}) {
            r.on("GET", p, AuthRoutes::signInPage);
        }
        r.on("GET", "/auth/restore", AuthRoutes::restorePage);
        r.on("GET", A + "info", AuthRoutes::info);
        r.on("POST", A + "device/registration", AuthRoutes::registerDevice);
        r.on("POST", A + "device/session", AuthRoutes::deviceSession);
        r.on("GET", A + "device/confirm", AuthRoutes::confirmDevice);
        r.on("GET", M + "user/whoAmI", AuthRoutes::whoAmI);
        r.on("GET", M + "acquiring/agreements", c -> {
            JsonObject o = new JsonObject();
            o.add("acquiringAgreement", c.store.root().get("acquiringAgreement"));
            c.json(o);
        });
        r.on("GET", M + "auth/settings/nsess1", c -> c.json(c.store.root().get("sessionMinutes")));
        r.on("GET", M + "user/agreement", AuthRoutes::agreement);
        r.on("PUT", M + "user/agreement", c -> {
            c.store.user().addProperty("agreementSigned", true);
            c.ok();
        });
        r.on("POST", M + "user/registration", AuthRoutes::registration);
        r.on("POST", M + "user/device/email/confirmation", c -> {
            if (!Store.bool(c.store.user(), "registered")) {
                throw ApiError.bad("UserNotRegisteredException", "Пользователь не зарегистрирован в системе");
            }
            c.store.user().addProperty("emailConfirmationSent", true);
            c.ok();
        });
        // keep-alive: the session's calls so far are noted for later reads
        r.on("GET", M + "auth/echo", c -> {
            c.store.list("echoes").add(str(c.session, "sessionId"));
            c.ok();
        });
        r.on("POST", M + "user/device/registration/add", c -> pushToken(c, true));
        r.on("POST", M + "user/device/registration/remove", c -> pushToken(c, false));
    }

    private static void versions(Call c) throws Exception {
        if (c.store.versionsMissing) throw ApiError.notFound("Сервис версий недоступен");
        JsonObject v = new JsonObject();
        v.addProperty("version", APP_VERSION);
        v.addProperty("status", c.store.versionSupported);
        v.addProperty("versionDate", "01.03.2024");
        v.addProperty("versionStatusEditDate", "01.03.2024");
        v.addProperty("androidPublished", true);
        JsonArray list = new JsonArray();
        list.add(v);
        JsonObject o = new JsonObject();
        o.add("versions", list);
        c.json(o);
    }

    /** Answers works only while the versions service is switched off (ServerScheduledWorksResponse). */
    private static void scheduledWorks(Call c) throws Exception {
        if (!c.store.versionsMissing) throw ApiError.notFound("Плановых работ нет");
        JsonObject o = new JsonObject();
        o.addProperty("time_to", Store.date(plusHours(3), "yyyy-MM-dd HH:mm"));
        o.addProperty("reason", "Плановые технические работы");
        c.json(o);
    }

    private static java.util.Calendar plusHours(int hours) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.HOUR_OF_DAY, hours);
        return cal;
    }

    /** The sign-in service: redirects to the app's deep link with a fresh one-time token. */
    private static void signInPage(Call c) throws Exception {
        Store s = c.store;
        if (s.signInError != null) {
            c.redirect(SIGN_IN_RETURN + "?errorMsg=" + Call.encode(s.signInError) + "&goTo=error");
            return;
        }
        // The token is issued at once, with no login step, unlike a real sign-in service, which
        // has the user authenticate before it redirects back to the app with a token.
        String token = s.newId("signin");
        s.signInTokens.put(token, s.userType);
        String goTo = "E".equals(s.userType) ? "organization-cabinet" : s.signInGoTo != null ? s.signInGoTo
                : Store.bool(s.user(), "registered") ? "citizen-cabinet" : "registration";
        c.redirect(SIGN_IN_RETURN + "?token=" + token + "&goTo=" + Call.encode(goTo));
    }

    /** Quick login: a token from A/device/session signs in again without the sign-in service. */
    private static void restorePage(Call c) throws Exception {
        if (!c.store.restoreTokens.remove(c.param("token"))) {
            c.page(400, "Ссылка недействительна", "Войдите в систему заново.");
            return;
        }
        signInPage(c);
    }

    /** Any other web logout path: a plain page (the app comes back from its Custom Tab). */
    static void logoutPage(Call c) throws Exception {
        c.page(200, "Выход выполнен", "Вы вышли из системы.");
    }

    private static void info(Call c) throws Exception {
        String type = c.store.signInTokens.remove(c.param("token"));
        if (type == null) throw ApiError.bad("InvalidTokenException", "Токен входа недействителен или уже использован");
        String sessionId = c.store.newId("sess");
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", sessionId);
        session.addProperty("userType", type);
        c.store.sessions.put(sessionId, session);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sessionId);
        c.json(o, "sessionId=" + sessionId + "; Path=/auth");
    }

    /** A/device/registration: binds the device to the session and opens its mobile session. */
    private static void registerDevice(Call c) throws Exception {
        JsonObject req = c.json();
        String token = str(req, "deviceToken");
        if (blank(token)) throw ApiError.bad("FieldValidationException", "Не указан идентификатор устройства");
        Store s = c.store;
        JsonObject device = s.find("mobileDevices", "deviceToken", token);
        if (device == null) {
            device = req.deepCopy();
            boolean confirmed = !s.deviceConfirmationRequired;
            device.addProperty("confirmed", confirmed);
            if (!confirmed) {
                device.addProperty("confirmationLink", SERVER_HOST + A + "device/confirm?code=" + s.newId("code"));
            }
            s.list("mobileDevices").add(device);
        }
        c.session.addProperty("deviceToken", token);
        c.json(new JsonObject(), mobileCookie(c));
    }

    private static String mobileCookie(Call c) {
        String mobileId = str(c.session, "mobileId");
        if (mobileId == null) {
            mobileId = c.store.newId("mob");
            c.session.addProperty("mobileId", mobileId);
        }
        return "JSESSIONID=" + mobileId + "; Path=/mobile";
    }

    /** The e-mailed device-confirmation link. */
    private static void confirmDevice(Call c) throws Exception {
        String link = SERVER_HOST + A + "device/confirm?code=" + c.param("code");
        for (JsonElement e : c.store.list("mobileDevices")) {
            JsonObject d = e.getAsJsonObject();
            if (link.equals(str(d, "confirmationLink")) && !Store.bool(d, "confirmed")) {
                d.addProperty("confirmed", true);
                c.ok();
                return;
            }
        }
        throw ApiError.notFound("Код подтверждения не найден");
    }

    /** Quick login: answers a token only for the user's registered device and OAuth session. */
    private static void deviceSession(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject user = c.store.user();
        JsonObject device = c.store.find("mobileDevices", "deviceToken", str(req, "deviceToken"));
        JsonObject o = new JsonObject();
        if (device != null && str(req, "userOid") != null
                && str(req, "userOid").equals(str(user.getAsJsonObject("esia"), "userOid"))
                && str(req, "oauthSessionGuid") != null && str(req, "oauthSessionGuid").equals(str(user, "oauthSessionGuid"))) {
            String token = c.store.newId("restore");
            c.store.restoreTokens.add(token);
            o.addProperty("token", token);
        }
        c.json(o);
    }

    private static void whoAmI(Call c) throws Exception {
        JsonObject user = c.store.user();
        JsonObject device = c.store.find("mobileDevices", "deviceToken", str(c.session, "deviceToken"));
        JsonObject o = new JsonObject();
        o.addProperty("user", str(c.session, "userType"));
        o.addProperty("userGuid", str(user, "userGuid"));
        o.add("esia", user.get("esia"));
        o.addProperty("userEmail", str(user, "email"));
        o.addProperty("offlineSession", "true");
        o.addProperty("oauthSessionGuid", str(user, "oauthSessionGuid"));
        o.addProperty("emailConfirmed", String.valueOf(Store.bool(user, "emailConfirmed")));
        o.addProperty("deviceConfirmed", String.valueOf(device != null && Store.bool(device, "confirmed")));
        c.json(o, mobileCookie(c));
    }

    private static void agreement(Call c) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("signed", String.valueOf(Store.bool(c.store.user(), "agreementSigned")));
        o.addProperty("text", str(c.store.root(), "agreementText"));
        c.json(o);
    }

    private static void registration(Call c) throws Exception {
        String email = str(c.json(), "email");
        if (blank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.bad("FieldValidationException", "Неверный адрес электронной почты");
        }
        JsonObject user = c.store.user();
        user.addProperty("email", email);
        user.addProperty("registered", true);
        // the user accepted the agreement on the way to this call
        user.addProperty("agreementSigned", true);
        JsonArray premises = new JsonArray();
        for (JsonElement p : c.store.list("premises")) premises.add(str(p.getAsJsonObject(), "fiasHouseID"));
        JsonObject o = new JsonObject();
        o.addProperty("userGuid", str(user, "userGuid"));
        o.add("premisesGuids", premises);
        o.addProperty("emailSent", "true");
        c.json(o);
    }

    private static void pushToken(Call c, boolean add) throws Exception {
        String token = str(c.json(), "registrationToken");
        JsonArray tokens = c.store.list("pushTokens");
        tokens.remove(new JsonPrimitive(token == null ? "" : token));
        if (add && !blank(token)) tokens.add(token);
        c.ok();
    }
}
