/*
 * Stand-in for the portal's servers, for tests and the app's start: votings of the owners' general
 * meetings (the region check, a house's questions and its counter, details, results, voting).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.blank;
import static standin.server.Store.obj;
import static standin.server.Store.str;

final class VotingRoutes {
    private VotingRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("GET", M + "voting/housing/count/*", c -> {
            int count = 0;
            for (JsonObject q : c.store.all("votings", "raoHouseID", c.tail)) if (awaitsDecision(q)) count++;
            JsonObject o = new JsonObject();
            o.addProperty("uncompletedVotingsCount", count);
            c.json(o);
        });
        r.on("GET", M + "voting/region/allow/*", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("regionCode", c.tail);
            o.addProperty("available", c.store.list("votingRegions").contains(new com.google.gson.JsonPrimitive(c.tail)));
            c.json(o);
        });
        r.on("POST", M + "voting/list", VotingRoutes::list);
        r.on("POST", M + "voting/detail", VotingRoutes::detail);
        r.on("POST", M + "voting/message", VotingRoutes::message);
        r.on("POST", M + "voting/vote", VotingRoutes::vote);
    }

    static boolean decided(JsonObject q) {
        String d = str(q, "memberDecision");
        return !blank(d) && !"NOT_VOTE".equals(d);
    }

    static boolean awaitsDecision(JsonObject q) {
        return "GOES".equals(str(q, "votingStatus")) && !decided(q);
    }

    static JsonObject question(Call c, JsonObject req) {
        JsonObject q = c.store.find("votings", "questionID", str(req, "questionID"));
        if (q == null || (str(req, "messageID") != null && !str(req, "messageID").equals(str(q, "messageID")))) {
            throw ApiError.bad("AccessCheckException", "Вопрос голосования не найден");
        }
        return q;
    }

    private static void list(Call c) throws Exception {
        List<JsonObject> found = c.store.all("votings", "raoHouseID", String.valueOf(str(c.json(), "raoHouseGuid")));
        JsonArray out = new JsonArray();
        for (JsonObject q : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"questionID", "messageID", "protocolID", "votingStatus", "questionName",
                    "majorRepairsFormingMethod", "votingBeginDate", "votingEndDate", "memberDecision"}) {
                o.addProperty(key, str(q, key));
            }
            o.add("questionType", q.get("questionType"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("questions", out);
        c.json(o);
    }

    private static String houseAddress(Store s, String raoHouseID) {
        for (JsonElement p : s.list("premises")) {
            JsonObject premise = p.getAsJsonObject();
            if (raoHouseID != null && raoHouseID.equals(str(premise, "raoHouseID"))) {
                return str(obj(premise, "fiasHouseAddress"), "formattedAddress");
            }
        }
        return "";
    }

    /** VotingDetails of the question's meeting. */
    private static void detail(Call c) throws Exception {
        JsonObject q = question(c, c.json());
        String address = houseAddress(c.store, str(q, "raoHouseID"));
        JsonObject o = new JsonObject();
        o.addProperty("protocolID", str(q, "protocolID"));
        o.addProperty("address", address);
        o.addProperty("votingStatus", str(q, "votingStatus"));
        o.addProperty("votingBeginDate", str(q, "votingBeginDate"));
        o.addProperty("votingEndDate", str(q, "votingEndDate"));
        o.addProperty("votingPlace", str(q, "votingPlace"));
        o.addProperty("decisionDate", str(q, "votingEndDate"));
        o.addProperty("decisionPlace", str(q, "decisionPlace"));
        o.addProperty("decisionsReceptionOrder", str(q, "decisionsReceptionOrder"));
        o.addProperty("readingInformationProcedure", str(q, "readingInformationProcedure"));
        o.addProperty("messageCode", str(q, "messageCode"));
        o.addProperty("messageDate", str(q, "messageDate"));
        o.addProperty("votingType", str(q, "votingType"));
        o.addProperty("votingForm", str(q, "votingForm"));
        o.add("messageFiles", arr(q, "messageFiles"));
        JsonObject initiator = new JsonObject();
        initiator.addProperty("initiatorType", "ORGANIZATION");
        initiator.addProperty("initiatorOrgFullName", str(q, "initiator"));
        initiator.addProperty("initiatorOgrn", str(q, "initiatorOgrn"));
        JsonArray initiators = new JsonArray();
        initiators.add(initiator);
        o.add("voteInitiators", initiators);
        o.add("adminOfGeneralMeeting", q.get("adminOfGeneralMeeting"));
        c.json(o);
    }

    /** VotingMessage: the meeting's results (answered for finished votings). */
    private static void message(Call c) throws Exception {
        JsonObject q = question(c, c.json());
        JsonObject o = obj(q, "results") == null ? new JsonObject() : obj(q, "results").deepCopy();
        o.addProperty("hasParent", false);
        o.addProperty("address", houseAddress(c.store, str(q, "raoHouseID")));
        for (String key : new String[]{"votingType", "votingForm", "votingBeginDate", "votingEndDate"}) o.addProperty(key, str(q, key));
        o.addProperty("meetingPlace", str(q, "votingPlace"));
        o.addProperty("makingDecisionPlace", str(q, "decisionPlace"));
        o.addProperty("decisionsReceptionOrder", str(q, "decisionsReceptionOrder"));
        o.addProperty("readingInformationProcedure", str(q, "readingInformationProcedure"));
        o.add("protocolFiles", new JsonArray());
        c.json(o);
    }

    private static void vote(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject q = question(c, req);
        if (!"GOES".equals(str(q, "votingStatus"))) {
            throw ApiError.bad("VotingHasWrongStatusDecisionUpdateException", "Голосование по вопросу не идёт");
        }
        if (decided(q)) throw ApiError.bad("DecisionAlreadyExistException", "Решение по вопросу уже принято");
        String decision = str(req, "decision");
        if (!new ArrayList<>(Arrays.asList("TRUE", "FALSE", "ABSTENT")).contains(decision)) {
            throw ApiError.bad("FieldValidationException", "Неизвестное решение");
        }
        q.addProperty("memberDecision", decision);
        JsonObject v = req.deepCopy();
        v.addProperty("date", Store.today("dd.MM.yyyy HH:mm:ss"));
        c.store.list("votes").add(v);
        c.ok();
    }
}
