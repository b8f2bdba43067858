/*
 * Stand-in for the portal's servers, for tests and the app's start: appeals (the list and its
 * dashboard counter, drafts and sending, deleting and recalling, topics, OKTMO, receivers, the
 * liability check, history and details, rating the answer, re-creating a declined appeal).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.blank;
import static standin.server.Store.bool;
import static standin.server.Store.obj;
import static standin.server.Store.str;

/**
 * Serves the appeal endpoints over the store's appeals list, whose entries are JSON objects that
 * the handlers change in place. An appeal starts as a NOT_SEND draft from save or recreate and
 * becomes SENT when saved with send. It can be RECALLED only while SENT or IN_PROGRESS, and rated
 * only when EXECUTED and NOT_ASSESSED; no handler here sets IN_PROGRESS or EXECUTED. Delete,
 * recall, update and assess first compare the client's lastUpdateUnixTime with the stored one, and
 * touch moves it forward after a change. The list and the unread counter both go through appeals,
 * which drops appeals about excluded houses.
 */
final class AppealRoutes {
    /**
     * The pattern for every date string written here: creation, sending, status changes, viewing
     * and the planned answer.
     */
    static final String DATE_TIME = "dd.MM.yyyy HH:mm:ss";

    private AppealRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("POST", M + "MainScreenInfo/appeals", c -> {
            int unread = 0;
            // The unread total sums countOfChanges over the appeals that are not excluded; history
            // resets one appeal's count to 0, so viewing an appeal lowers this number.
            for (JsonObject a : appeals(c.store, c.json())) unread += Store.num(a, "countOfChanges").intValue();
            JsonObject o = new JsonObject();
            o.addProperty("quantityOfUnreadChanges", unread);
            c.json(o);
        });
        r.on("POST", M + "appeal/list", AppealRoutes::list);
        r.on("POST", M + "appeal/delete", AppealRoutes::delete);
        r.on("POST", M + "appeal/recall", AppealRoutes::recall);
        r.on("GET", M + "nsi/appeals/topics", AppealRoutes::topics);
        r.on("POST", M + "nsi/oktmo/search", AppealRoutes::oktmo);
        r.on("POST", M + "appeal/receiver/allow/list", AppealRoutes::receivers);
        r.on("GET", M + "appeal/check/liability", c -> {
            JsonObject org = c.store.organization(c.param("receiverOrganizationID"));
            // True only for a known receiver whose liabilityWarning flag bool reads as set; an
            // unknown organization id gives false, not an error.
            c.json(new com.google.gson.JsonPrimitive(org != null && bool(org, "liabilityWarning")));
        });
        // add and update share save; the flag chooses between building a new draft and changing an
        // existing one.
        r.on("POST", M + "appeal/add", c -> save(c, false));
        r.on("POST", M + "appeal/update", c -> save(c, true));
        r.on("POST", M + "appeal/history", AppealRoutes::history);
        r.on("POST", M + "appeal/detail", AppealRoutes::detail);
        r.on("POST", M + "appeal/assess/answer", AppealRoutes::assess);
        r.on("POST", M + "appeal/add/base/on/declined", AppealRoutes::recreate);
    }

    private static String now() {
        return Store.today(DATE_TIME);
    }

    static JsonObject house(Store s, String code) {
        return s.find("houses", "code", code);
    }

    /** The user's appeals except those about the houses the request leaves out (fiasHouseIDs). */
    static List<JsonObject> appeals(Store s, JsonObject req) {
        // Excluded ids are house guids, while appeals store a house code, so each appeal's code is
        // resolved to its house's guid before the check.
        List<String> excluded = new ArrayList<>();
        for (JsonElement e : arr(req, "fiasHouseIDs")) excluded.add(e.getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("appeals")) {
            JsonObject a = e.getAsJsonObject();
            if (!excluded.contains(str(house(s, str(a, "houseCode")), "guid"))) out.add(a);
        }
        return out;
    }

    static JsonObject appeal(Call c, String id) {
        JsonObject a = c.store.find("appeals", "appealID", id);
        // An unknown id gives a 400 AccessCheckException, not the 404 of ApiError.notFound.
        if (a == null) throw ApiError.bad("AccessCheckException", "Обращение не найдено");
        return a;
    }

    private static void checkVersion(JsonObject a, JsonObject req) {
        // Both sides are compared as text, so the client must send back exactly the version it was
        // last given; 1000 against "1000" passes, and "999" fails with AlreadyModifiedException.
        if (!String.valueOf(str(a, "lastUpdateUnixTime")).equals(str(req, "lastUpdateUnixTime"))) {
            throw ApiError.bad("AlreadyModifiedException", "Обращение уже изменено, обновите данные");
        }
    }

    private static void touch(JsonObject a) {
        // Uses the current time, or one more than the stored version if that is larger, so two
        // changes in one millisecond still get different versions: stored 1000 with the clock at
        // 1000 gives 1001. The appeal must already hold lastUpdateUnixTime, as save and recreate
        // set it.
        a.addProperty("lastUpdateUnixTime", Math.max(System.currentTimeMillis(), a.get("lastUpdateUnixTime").getAsLong() + 1));
    }

    private static void statusChange(JsonObject a, String status) {
        a.addProperty("status", status);
        JsonObject change = new JsonObject();
        change.addProperty("status", status);
        change.addProperty("changeDate", now());
        // The array from arr is put back under statusChanges, so the new entry is kept whether or
        // not arr returned the stored array.
        JsonArray changes = arr(a, "statusChanges");
        changes.add(change);
        a.add("statusChanges", changes);
    }

    private static void list(Call c) throws Exception {
        JsonObject req = c.json();
        boolean sentOnly = bool(req, "sentAppealsOnly");
        List<JsonObject> found = new ArrayList<>();
        // sentAppealsOnly hides only drafts (NOT_SEND); recalled and every other status stay in
        // the list.
        for (JsonObject a : appeals(c.store, req)) if (!sentOnly || !"NOT_SEND".equals(str(a, "status"))) found.add(a);
        // The most recently changed appeal comes first, so any touched appeal moves to the top.
        found.sort((x, y) -> Long.compare(y.get("lastUpdateUnixTime").getAsLong(), x.get("lastUpdateUnixTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject a : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("appealID", str(a, "appealID"));
            o.addProperty("status", str(a, "status"));
            o.addProperty("createDate", str(a, "createDate"));
            o.add("topic", a.get("topic"));
            o.addProperty("sendDate", str(a, "sendDate"));
            o.addProperty("countOfChanges", Store.num(a, "countOfChanges").intValue());
            o.add("lastUpdateUnixTime", a.get("lastUpdateUnixTime"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("appeals", out);
        c.json(o);
    }

    private static void delete(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject a = appeal(c, str(req, "appealID"));
        checkVersion(a, req);
        // Only drafts can be deleted, and only after the version check passes; removal takes the
        // found object out of the store's list.
        if (!"NOT_SEND".equals(str(a, "status"))) throw ApiError.bad("BlockingChecksIsNotPassedException", "Удалить можно только черновик");
        c.store.list("appeals").remove(a);
        c.ok();
    }

    private static void recall(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject a = appeal(c, str(req, "appealID"));
        checkVersion(a, req);
        // Recalled appeals keep their history, since statusChange appends RECALLED. The reply
        // carries no new version, so the client has to reload before its next change.
        if (!Arrays.asList("SENT", "IN_PROGRESS").contains(str(a, "status"))) {
            throw ApiError.bad("BlockingChecksIsNotPassedException", "Отозвать можно только отправленное обращение");
        }
        statusChange(a, "RECALLED");
        touch(a);
        c.ok();
    }

    /** NsiAppealTopic: the groups (parentGuid "null") or the topics of one group. */
    private static void topics(Call c) throws Exception {
        String parent = c.param("parentGuid");
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.list("appealTopics")) {
            JsonObject g = e.getAsJsonObject();
            // A blank parentGuid lists every group as a level-1 row, with hasChildren set when the
            // group has topics. Otherwise only the topics of the matching group come back, as
            // level-2 rows; an unknown parent gives an empty array.
            if (blank(parent)) {
                JsonObject o = new JsonObject();
                o.addProperty("guid", str(g, "guid"));
                o.addProperty("code", str(g, "code"));
                o.addProperty("appealGroupName", str(g, "appealGroupName"));
                o.addProperty("appealName", str(g, "appealName"));
                o.addProperty("level", 1);
                o.addProperty("hasChildren", arr(g, "topics").size() > 0);
                out.add(o);
            } else if (parent.equals(str(g, "guid"))) {
                for (JsonElement t : arr(g, "topics")) {
                    // Copied first, so the added group name, level and hasChildren do not change
                    // the stored topics.
                    JsonObject o = t.getAsJsonObject().deepCopy();
                    o.addProperty("appealGroupName", str(g, "appealGroupName"));
                    o.addProperty("level", 2);
                    o.addProperty("hasChildren", false);
                    out.add(o);
                }
            }
        }
        c.json(out);
    }

    private static void oktmo(Call c) throws Exception {
        String q = String.valueOf(str(c.json(), "searchString")).toLowerCase(Locale.ROOT).trim();
        // A missing searchString turns into "null" through String.valueOf and is then reset to
        // empty, which matches every entry; a typed "null" is treated the same way.
        if ("null".equals(q)) q = "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.list("oktmo")) {
            JsonObject o = e.getAsJsonObject();
            // Code and name are searched joined by a space, so for code 123 and name Town the
            // query "3 to" also matches.
            if ((str(o, "code") + " " + str(o, "name")).toLowerCase(Locale.ROOT).contains(q)) found.add(o);
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject x : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) list.add(x);
        o.add("oktmoList", list);
        c.json(o);
    }

    /**
     * Every organization is sent as a registered legal entity; its guid is the organizationID, and
     * its roles come from OrganizationRoutes.roles.
     */
    static JsonObject ppaOrganization(JsonObject org) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", str(org, "organizationID"));
        o.addProperty("fullName", str(org, "fullName"));
        o.addProperty("shortName", str(org, "shortName"));
        o.addProperty("chiefName", str(org, "chiefName"));
        o.addProperty("inn", str(org, "inn"));
        o.addProperty("ogrn", str(org, "ogrn"));
        o.addProperty("kpp", str(org, "kpp"));
        o.addProperty("status", "REGISTERED");
        o.addProperty("organizationType", "LEGAL");
        o.add("organizationRoles", OrganizationRoutes.roles(org));
        return o;
    }

    /** Organizations that take appeals about the house (they serve it) or the OKTMO (authorities). */
    private static void receivers(Call c) throws Exception {
        JsonObject req = c.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.list("organizations")) {
            JsonObject org = e.getAsJsonObject();
            // An organization qualifies through its house codes or its OKTMO codes, and either one
            // is enough; a missing request field is compared as the text "null". The page size
            // here defaults to 100.
            boolean house = arr(org, "houseCodes").contains(new com.google.gson.JsonPrimitive(String.valueOf(str(req, "fiasHouseCode"))));
            boolean oktmo = arr(org, "oktmoCodes").contains(new com.google.gson.JsonPrimitive(String.valueOf(str(req, "oktmoCode"))));
            if (house || oktmo) found.add(org);
        }
        JsonArray items = new JsonArray();
        for (JsonObject org : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 100))) items.add(ppaOrganization(org));
        JsonObject o = new JsonObject();
        o.add("items", items);
        c.json(o);
    }

    /** appeal/add and appeal/update: a draft is saved; with send=true it is checked and sent. */
    private static void save(Call c, boolean update) throws Exception {
        JsonObject req = c.json();
        Store s = c.store;
        JsonObject a;
        // Update needs an existing appeal, a matching version and draft status. Add numbers the
        // draft from the list size plus one as six digits, so with 41 stored appeals the new one
        // is "000042".
        if (update) {
            a = appeal(c, str(req, "appealID"));
            checkVersion(a, req);
            if (!"NOT_SEND".equals(str(a, "status"))) throw ApiError.bad("BlockingChecksIsNotPassedException", "Изменить можно только черновик");
        } else {
            a = new JsonObject();
            a.addProperty("appealID", s.newId("appeal"));
            a.addProperty("number", String.format(Locale.ROOT, "%06d", s.list("appeals").size() + 1));
            a.addProperty("status", "NOT_SEND");
            a.addProperty("appealType", "PLAIN");
            a.addProperty("createDate", now());
            a.addProperty("lastUpdateUnixTime", System.currentTimeMillis());
            a.addProperty("countOfChanges", 0);
            a.addProperty("assessment", "NOT_ASSESSED");
        }
        JsonObject topic = obj(req, "topic");
        JsonObject receiver = obj(req, "appealReceiver");
        // Topic code and a known house are needed even for a draft. On add these checks run after
        // the new object is built but before it joins the list, so a failed add stores nothing.
        if (topic == null || blank(str(topic, "code"))) throw ApiError.bad("FieldValidationException", "Не выбрана тема обращения");
        if (house(s, str(req, "fiasHouseCode")) == null) throw ApiError.bad("FieldValidationException", "Не выбран адрес");
        boolean send = bool(req, "send");
        // Sending also needs text, an e-mail and a receiver id that the store knows as an
        // organization.
        if (send && (blank(str(req, "text")) || blank(str(receiver, "receiverID")) || blank(str(req, "email"))
                || s.organization(str(receiver, "receiverID")) == null)) {
            throw ApiError.bad("BlockingChecksIsNotPassedException", "Для отправки укажите получателя, текст и электронную почту");
        }
        // Each field is set from the request on add and update alike, so an update does not keep
        // earlier values for fields the request leaves out.
        a.add("topic", topic);
        a.addProperty("houseCode", str(req, "fiasHouseCode"));
        a.addProperty("apartmentNumber", str(req, "apartmentNumber"));
        a.add("oktmo", req.get("oktmo"));
        a.addProperty("receiverID", str(receiver, "receiverID"));
        // receiverType falls back to ORGANIZATION when the receiver or its type is missing.
        a.addProperty("receiverType", receiver == null || str(receiver, "receiverType") == null ? "ORGANIZATION" : str(receiver, "receiverType"));
        a.addProperty("text", str(req, "text"));
        a.addProperty("email", str(req, "email"));
        a.addProperty("phone", str(req, "phone"));
        a.add("attachments", arr(req, "attachments"));
        // On update the version moves on here, and sending calls touch again, so an update that
        // also sends moves the version twice.
        if (!update) s.list("appeals").add(a);
        else touch(a);
        if (send) {
            a.addProperty("sendDate", now());
            // The planned answer is 30 calendar days after the send time, written with DATE_TIME.
            java.util.Calendar due = java.util.Calendar.getInstance();
            due.add(java.util.Calendar.DAY_OF_MONTH, 30);
            a.addProperty("plannedAnswerDate", Store.date(due, DATE_TIME));
            statusChange(a, "SENT");
            touch(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("appealID", str(a, "appealID"));
        o.addProperty("number", str(a, "number"));
        // The reply returns the new version, which the client must send with its next change.
        o.add("lastUpdateUnixTime", a.get("lastUpdateUnixTime"));
        c.json(o);
    }

    /**
     * Builds one receiver row from the appeal itself or from a forwardedTo entry, taking status
     * and answers from that object. An unknown receiver gets an empty full name and executor, and
     * unset answer dates are sent as empty strings.
     */
    static JsonObject receiverJson(Store s, JsonObject a) {
        JsonObject org = s.organization(str(a, "receiverID"));
        JsonObject o = new JsonObject();
        o.addProperty("receiverID", str(a, "receiverID"));
        o.addProperty("receiverType", str(a, "receiverType"));
        o.addProperty("receiverShortName", str(org, "shortName"));
        o.addProperty("receiverFullName", org == null ? "" : str(org, "fullName"));
        o.addProperty("receiverAppealStatus", str(a, "status"));
        o.addProperty("plannedAnswerDate", a.has("plannedAnswerDate") ? str(a, "plannedAnswerDate") : "");
        o.addProperty("factualAnswerDate", a.has("factualAnswerDate") ? str(a, "factualAnswerDate") : "");
        o.addProperty("plannedExecutor", org == null ? "" : str(org, "chiefName"));
        o.add("answers", arr(a, "answers"));
        o.add("appealActionChanges", arr(a, "actionChanges"));
        return o;
    }

    /** AppealView with its receivers (its own, then those it was forwarded to); reading it marks the appeal's changes as read. */
    private static void history(Call c) throws Exception {
        JsonObject a = appeal(c, str(c.json(), "appealID"));
        JsonObject o = new JsonObject();
        o.addProperty("appealID", str(a, "appealID"));
        o.addProperty("status", str(a, "status"));
        o.addProperty("appealType", str(a, "appealType"));
        o.add("topic", a.get("topic"));
        // Before the first view, lastViewedDate falls back to createDate.
        o.addProperty("lastViewedDate", a.has("lastViewedDate") ? str(a, "lastViewedDate") : str(a, "createDate"));
        JsonArray receivers = new JsonArray();
        receivers.add(receiverJson(c.store, a));
        for (JsonElement r : arr(a, "forwardedTo")) receivers.add(receiverJson(c.store, r.getAsJsonObject()));
        o.add("appealReceivers", receivers);
        o.add("statusChanges", arr(a, "statusChanges"));
        o.addProperty("assessment", str(a, "assessment"));
        o.addProperty("declineComment", str(a, "declineComment"));
        o.add("lastUpdateUnixTime", a.get("lastUpdateUnixTime"));
        // The reply is built before the reset below, so it still shows the previous
        // lastViewedDate. The version is not touched, so viewing does not break a pending update's
        // version check.
        o.addProperty("lastApplicantViewedDate", System.currentTimeMillis());
        a.addProperty("countOfChanges", 0);
        a.addProperty("lastViewedDate", now());
        c.json(o);
    }

    /** The domain FiasHouseAddress of the appeal's house (from the premise there, or the house). */
    private static JsonElement address(Store s, String houseCode) {
        for (JsonElement p : s.list("premises")) {
            JsonObject fias = obj(p.getAsJsonObject(), "fiasHouseAddress");
            // The first premise at the same house code supplies the address; a null houseCode
            // never matches a premise, and a house absent from houses gives an empty object.
            if (houseCode != null && houseCode.equals(str(obj(fias, "house"), "code"))) return fias;
        }
        JsonObject h = house(s, houseCode);
        JsonObject o = new JsonObject();
        if (h == null) return o;
        o.add("region", h.get("region"));
        JsonObject house = new JsonObject();
        house.addProperty("guid", str(h, "guid"));
        house.addProperty("code", str(h, "code"));
        o.add("house", house);
        o.addProperty("formattedAddress", str(h, "address"));
        o.add("oktmo", h.get("oktmo"));
        return o;
    }

    private static void detail(Call c) throws Exception {
        JsonObject a = appeal(c, str(c.json(), "appealID"));
        JsonObject o = new JsonObject();
        o.addProperty("appealID", str(a, "appealID"));
        o.addProperty("appealType", str(a, "appealType"));
        o.addProperty("status", str(a, "status"));
        o.addProperty("number", str(a, "number"));
        o.addProperty("createDate", str(a, "createDate"));
        // The stored sendDate goes out as sentDate and is an empty string for drafts.
        o.addProperty("sentDate", a.has("sendDate") ? str(a, "sendDate") : "");
        o.add("address", address(c.store, str(a, "houseCode")));
        o.addProperty("apartmentNumber", str(a, "apartmentNumber"));
        o.add("appealReceiver", receiverJson(c.store, a));
        o.add("topic", a.get("topic"));
        o.addProperty("text", str(a, "text"));
        o.addProperty("email", str(a, "email"));
        o.addProperty("phone", str(a, "phone"));
        o.add("attachments", arr(a, "attachments"));
        o.add("lastUpdateUnixTime", a.get("lastUpdateUnixTime"));
        c.json(o);
    }

    private static void assess(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject a = appeal(c, str(req, "appealID"));
        checkVersion(a, req);
        // Rating is allowed only once per appeal, and only after it is EXECUTED.
        if (!"EXECUTED".equals(str(a, "status")) || !"NOT_ASSESSED".equals(str(a, "assessment"))) {
            throw ApiError.bad("BlockingChecksIsNotPassedException", "Ответ уже оценён или ещё не получен");
        }
        String answer = str(req, "answer");
        if (!Arrays.asList("INFORMATION_IS_RECEIVED", "ANSWER_IS_NOT_SATISFIED", "NO_COMPLETE_INFORMATION").contains(answer)) {
            throw ApiError.bad("FieldValidationException", "Неизвестная оценка ответа");
        }
        // Any answer other than INFORMATION_IS_RECEIVED needs a non-blank declineComment.
        if (!"INFORMATION_IS_RECEIVED".equals(answer) && blank(str(req, "declineComment"))) {
            throw ApiError.bad("FieldValidationException", "Укажите, чем не устроил ответ");
        }
        a.addProperty("assessment", answer);
        // A blank comment is stored as JSON null, not as the empty text.
        a.add("declineComment", blank(str(req, "declineComment")) ? JsonNull.INSTANCE : req.get("declineComment"));
        touch(a);
        c.ok();
    }

    /** A declined appeal (its answer rated not or partly satisfying) is copied into a new draft. */
    private static void recreate(Call c) throws Exception {
        // This request names the appeal by appealGuid, not appealID.
        JsonObject base = appeal(c, str(c.json(), "appealGuid"));
        // Only an executed appeal whose answer was rated not satisfying or incomplete qualifies.
        // There is no version check, and the base appeal is left unchanged, so it can be
        // re-created more than once.
        if (!"EXECUTED".equals(str(base, "status"))
                || !Arrays.asList("ANSWER_IS_NOT_SATISFIED", "NO_COMPLETE_INFORMATION").contains(str(base, "assessment"))) {
            throw ApiError.bad("BlockingChecksIsNotPassedException", "Обращение не отклонено заявителем");
        }
        JsonObject a = new JsonObject();
        a.addProperty("appealID", c.store.newId("appeal"));
        a.addProperty("number", String.format(Locale.ROOT, "%06d", c.store.list("appeals").size() + 1));
        a.addProperty("status", "NOT_SEND");
        a.addProperty("appealType", str(base, "appealType"));
        a.addProperty("createDate", now());
        a.addProperty("lastUpdateUnixTime", System.currentTimeMillis());
        a.addProperty("countOfChanges", 0);
        a.addProperty("assessment", "NOT_ASSESSED");
        // Listed fields are deep-copied, so later edits to the new draft leave the base appeal
        // alone; attachments start empty, and baseAppealID points back to the base.
        for (String key : new String[]{"topic", "houseCode", "apartmentNumber", "oktmo", "receiverID", "receiverType", "text", "email", "phone"}) {
            if (base.has(key)) a.add(key, base.get(key).deepCopy());
        }
        a.add("attachments", new JsonArray());
        a.addProperty("baseAppealID", str(base, "appealID"));
        c.store.list("appeals").add(a);
        JsonObject o = new JsonObject();
        o.addProperty("appealID", str(a, "appealID"));
        // Here the version goes out as a string, while save sends it as the stored number.
        o.addProperty("lastUpdateUnixTime", str(a, "lastUpdateUnixTime"));
        c.json(o);
    }
}
