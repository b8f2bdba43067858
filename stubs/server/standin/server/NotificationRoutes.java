/*
 * Stand-in for the portal's servers, for tests and the app's start: notifications and news (the
 * inbox, modal notifications, read marks and the unread counter) and technical support (regions,
 * attachments, issues).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.blank;
import static standin.server.Store.bool;
import static standin.server.Store.obj;
import static standin.server.Store.str;

final class NotificationRoutes {
    private NotificationRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("GET", M + "notification/inbox/count", NotificationRoutes::count);
        r.on("GET", M + "notification/inbox/short", NotificationRoutes::inbox);
        r.on("POST", M + "notification/state/update", NotificationRoutes::update);
        r.on("GET", M + "nsi/region/search", c -> {
            JsonObject o = new JsonObject();
            o.add("fiasAddressList", c.store.list("regions"));
            c.json(o);
        });
        r.on("POST", M + "support/attachment/upload", NotificationRoutes::attachment);
        r.on("POST", M + "support/create-jira-issue", NotificationRoutes::issue);
    }

    private static void count(Call c) throws Exception {
        int unread = 0, important = 0, modal = 0;
        for (JsonElement e : c.store.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (!bool(n, "viewed")) unread++;
            if (!bool(n, "viewed") && bool(n, "highImportance")) important++;
            if (bool(n, "showAsModalWindow") && !bool(n, "wasLooked")) modal++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastPollDate", System.currentTimeMillis());
        o.addProperty("unreadCount", unread);
        o.addProperty("unreadCountFromLastPoll", unread);
        o.addProperty("unreadCountImportant", important);
        o.addProperty("unreadCountModal", modal);
        o.addProperty("mode", false);
        o.addProperty("rejectNotificationReceiving", false);
        c.json(o);
    }

    /** Notification as the app reads it (every string field filled). */
    static JsonObject notificationJson(Store s, JsonObject n) {
        JsonObject org = s.organization(str(n, "org"));
        JsonObject sender = new JsonObject();
        sender.addProperty("fullName", org == null ? "Оператор системы" : str(org, "fullName"));
        sender.addProperty("headEgrulOkopf", "12300");
        sender.addProperty("headEgrulOpf", "ООО");
        sender.addProperty("headOrganizationRootGuid", String.valueOf(str(org, "organizationID")));
        sender.addProperty("olsonTimeZone", "Europe/Moscow");
        sender.addProperty("orgRootGuid", String.valueOf(str(org, "organizationID")));
        sender.addProperty("parentGuid", "");
        sender.addProperty("shortName", str(org, "shortName"));
        JsonObject o = new JsonObject();
        o.add("attachments", arr(n, "attachments"));
        o.addProperty("description", str(n, "title"));
        o.addProperty("endDate", "");
        o.addProperty("guid", str(n, "guid"));
        o.addProperty("highImportance", bool(n, "highImportance"));
        o.addProperty("bbCodeInterpret", "false");
        o.addProperty("viewed", bool(n, "viewed"));
        o.addProperty("lastUpdateDate", str(n, "sendDate"));
        o.addProperty("notificationReceiverType", "CITIZEN");
        o.addProperty("operatorNotification", org == null);
        o.addProperty("organizationGuid", String.valueOf(str(org, "organizationID")));
        o.addProperty("receiptConfirmationType", "NOT_REQUIRED");
        o.addProperty("receiptDate", str(n, "sendDate"));
        o.addProperty("recipientUserGuid", str(s.user(), "userGuid"));
        o.addProperty("sendDate", str(n, "sendDate"));
        o.addProperty("sender", sender.get("fullName").getAsString());
        o.add("senderOrganization", sender);
        o.addProperty("showAsModalWindow", bool(n, "showAsModalWindow"));
        o.addProperty("startDate", str(n, "sendDate"));
        o.addProperty("status", "SENT");
        o.addProperty("title", str(n, "title"));
        o.addProperty("userDescription", str(n, "userDescription"));
        o.addProperty("userReceiptDate", bool(n, "viewed") ? str(n, "sendDate") : null);
        o.addProperty("wasLooked", bool(n, "wasLooked"));
        return o;
    }

    /** The inbox, newest first; modal=true&wasLooked=false gives the modal ones not yet looked at. */
    private static void inbox(Call c) throws Exception {
        boolean modal = "true".equals(c.param("modal"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (modal && !bool(n, "showAsModalWindow")) continue;
            if ("false".equals(c.param("wasLooked")) && bool(n, "wasLooked")) continue;
            found.add(n);
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) {
            out.add(notificationJson(c.store, n));
        }
        JsonObject o = new JsonObject();
        o.add("notifications", out);
        c.json(o);
    }

    private static void update(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject n = c.store.find("notifications", "guid", str(req, "notificationGuid"));
        if (n == null) throw ApiError.bad("AccessCheckException", "Уведомление не найдено");
        if (req.has("isViewed")) n.addProperty("viewed", bool(req, "isViewed"));
        if (req.has("wasLooked")) n.addProperty("wasLooked", bool(req, "wasLooked"));
        c.ok();
    }

    /** A support attachment: stored like a filestore upload; the answer is its guid as a JSON string. */
    private static void attachment(Call c) throws Exception {
        Map<String, FileRoutes.Part> parts = FileRoutes.multipart(c);
        FileRoutes.Part file = parts.get("file");
        if (file == null) throw ApiError.bad("FieldValidationException", "Нет файла");
        JsonObject stored = FileRoutes.store(c.store, "support", file.fileName, file.contentType, file.bytes);
        c.json(new JsonPrimitive(str(stored, "guid")));
    }

    /** Stores the support issue; the answer is the issue key as plain text. */
    private static void issue(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject appeal = obj(req, "appeal");
        if (blank(str(req, "email")) || blank(str(req, "regionCode")) || blank(str(appeal, "summary"))
                || blank(str(appeal, "description")) || blank(str(appeal, "type"))) {
            throw ApiError.bad("BlockingChecksIsNotPassedException", "Заполните электронную почту, регион, тему и описание");
        }
        for (JsonElement a : arr(appeal, "attachments")) {
            if (c.store.fileBytes(str(a.getAsJsonObject(), "fileGuid")) == null) {
                throw ApiError.bad("BlockingChecksIsNotPassedException", "Вложение не найдено: " + str(a.getAsJsonObject(), "filename"));
            }
        }
        String key = "SUP-" + (c.store.list("supportIssues").size() + 1);
        JsonObject issue = req.deepCopy();
        issue.addProperty("key", key);
        c.store.list("supportIssues").add(issue);
        c.text(200, "text/plain; charset=utf-8", key);
    }
}
