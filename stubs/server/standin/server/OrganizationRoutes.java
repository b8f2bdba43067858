/*
 * Stand-in for the portal's servers, for tests and the app's start: organizations and debts (the
 * organization search for payments and appeals, the organizations serving a premise, debt
 * information request results and the citizen's debt requests).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.blank;
import static standin.server.Store.obj;
import static standin.server.Store.str;

final class OrganizationRoutes {
    private OrganizationRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("POST", M + "organizations/search", OrganizationRoutes::search);
        r.on("POST", M + "premise/service/executor/list", OrganizationRoutes::executors);
        r.on("GET", M + "premise/service/executor", c -> {
            JsonObject org = c.store.organization(c.param("organizationID"));
            if (org == null) throw ApiError.bad("AccessCheckException", "Организация не найдена");
            c.json(executor(org, c.store.accounts()));
        });
        r.on("GET", M + "nsi/debtreq/results", c -> c.json(Store.strip(c.store.list("debtResults"))));
        r.on("POST", M + "debtreq/citizen/search", OrganizationRoutes::debts);
    }

    /** Organizations with user accounts (the "my" ones). */
    static List<String> myOrganizations(Store s) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : s.accounts()) {
            for (JsonElement id : arr(a, "_orgs")) if (!out.contains(id.getAsString())) out.add(id.getAsString());
        }
        return out;
    }

    /** FoundOrganizationsResponse; paging and onlyMyAgencies come as request headers. */
    private static void search(Call c) throws Exception {
        String query = String.valueOf(str(c.json(), "searchString")).toLowerCase(Locale.ROOT).trim();
        if ("null".equals(query)) query = "";
        boolean mine = "true".equals(c.header("onlyMyAgencies"));
        List<String> my = myOrganizations(c.store);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.list("organizations")) {
            JsonObject org = e.getAsJsonObject();
            String text = (str(org, "fullName") + " " + str(org, "shortName") + " " + str(org, "inn")).toLowerCase(Locale.ROOT);
            if (!text.contains(query) || (mine && !my.contains(str(org, "organizationID")))) continue;
            found.add(org);
        }
        JsonArray out = new JsonArray();
        for (JsonObject org : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("orgRegGuid", "reg-" + str(org, "organizationID"));
            o.addProperty("orgRegRootGuid", "reg-" + str(org, "organizationID"));
            o.addProperty("orgPPAGuid", str(org, "organizationID"));
            o.addProperty("fullName", str(org, "fullName"));
            o.addProperty("shortName", str(org, "shortName"));
            o.addProperty("inn", str(org, "inn"));
            o.addProperty("kpp", str(org, "kpp"));
            o.add("paymentInformationReceiver", arr(org, "paymentInformationReceiver"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("organizations", out);
        c.json(o);
    }

    /** PpaOrganizationRole list of an organization. */
    static JsonArray roles(JsonObject org) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(org, "roles")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject role = new JsonObject();
            role.addProperty("guid", "nsi20-" + str(r, "code"));
            role.addProperty("code", str(r, "code"));
            role.addProperty("rootEntityGuid", "nsi20-" + str(r, "code"));
            role.addProperty("actual", true);
            role.addProperty("lastUpdateDate", "01.01.2020");
            role.addProperty("createDate", "01.01.2020");
            role.addProperty("organizationRoleName", str(r, "name"));
            role.addProperty("shortName", str(r, "name"));
            JsonObject o = new JsonObject();
            o.addProperty("guid", str(org, "organizationID") + "-role-" + str(r, "code"));
            o.addProperty("createDate", "01.01.2020");
            o.addProperty("lastEventDate", "01.01.2020");
            o.add("role", role);
            o.addProperty("status", "APPROVED");
            out.add(o);
        }
        return out;
    }

    /** PremiseServiceExecutor: the organization with the given accounts it serves. */
    static JsonObject executor(JsonObject org, List<JsonObject> accounts) {
        JsonArray numbers = new JsonArray(), ids = new JsonArray();
        for (JsonObject a : accounts) {
            for (JsonElement id : arr(a, "_orgs")) {
                if (id.getAsString().equals(str(org, "organizationID"))) {
                    numbers.add(str(a, "accountNumber"));
                    ids.add(str(a, "accountID"));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("organizationID", str(org, "organizationID"));
        o.addProperty("fullName", str(org, "fullName"));
        o.addProperty("shortName", str(org, "shortName"));
        o.addProperty("chiefName", str(org, "chiefName"));
        o.add("accounts", numbers);
        o.add("accountIds", ids);
        o.addProperty("phone", str(org, "phone"));
        o.addProperty("url", str(org, "url"));
        o.addProperty("address", str(org, "address"));
        o.add("organizationRoles", roles(org));
        return o;
    }

    private static void executors(Call c) throws Exception {
        List<JsonObject> accounts = c.store.accountsInArea(c.json());
        Map<String, JsonObject> orgs = new LinkedHashMap<>();
        for (JsonObject a : accounts) {
            for (JsonElement id : arr(a, "_orgs")) {
                JsonObject org = c.store.organization(id.getAsString());
                if (org != null) orgs.put(id.getAsString(), org);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject org : orgs.values()) out.add(executor(org, accounts));
        c.json(out);
    }

    static Date parseDate(String s) {
        if (blank(s)) return null;
        for (String p : new String[]{"dd.MM.yyyy HH:mm:ss.SSS", "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ROOT);
                f.setLenient(false);
                return f.parse(s.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** GetDebtsResponse: the requests made in the period, by number and result type, paged. */
    private static void debts(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject period = obj(req, "createDatePeriod");
        Date begin = parseDate(str(period, "beginDate"));
        Date end = parseDate(str(period, "endDate"));
        if (begin == null || end == null) throw ApiError.bad("FieldValidationException", "Укажите период создания запросов");
        end = new Date(end.getTime() + 24L * 3600 * 1000 - 1);
        String number = str(req, "number");
        List<String> types = new ArrayList<>();
        for (JsonElement e : arr(req, "resultTypes")) types.add(e.getAsString());
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.list("debtRequests")) {
            JsonObject d = e.getAsJsonObject();
            Date created = parseDate(str(d, "createDate"));
            if (created == null || created.before(begin) || created.after(end)) continue;
            if (!blank(number) && !String.valueOf(str(d, "number")).contains(number)) continue;
            if (!types.isEmpty() && !types.contains(str(obj(d, "resultType"), "code"))) continue;
            found.add(d);
        }
        JsonArray out = new JsonArray();
        for (JsonObject d : AccountRoutes.page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) out.add(Store.strip(d));
        JsonObject o = new JsonObject();
        o.add("debtReqList", out);
        c.json(o);
    }
}
