/*
 * Stand-in for the portal's servers, for tests and the app's start: dashboard and accounts (the
 * user's premises with their accounts, profile e-mail, house search, linking a personal account,
 * the portal's mobile-app links).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.blank;
import static standin.server.Store.obj;
import static standin.server.Store.str;

/**
 * Answers the account requests from the shared Store. register binds each HTTP method and path to
 * a handler, and each handler reads its Call's request, reads or changes the store's lists and
 * writes a JSON reply. premises rebuilds every stored premise with per-account areas and agencies.
 * updateEmail and link first check for linked accounts and demolished houses, and they report
 * failures by throwing ApiError. page is the 1-based offset paging that AppealRoutes also uses for
 * its lists.
 */
final class AccountRoutes {
    /**
     * Only static members are used; the class is never instantiated.
     */
    private AccountRoutes() {
    }

    /**
     * Called with the server's route table; each on call binds a method and a path to a handler
     * that takes a Call.
     */
    static void register(StandInServer.Routes r) {
        r.on("GET", M + "user/premise/list", AccountRoutes::premises);
        r.on("PUT", M + "user/updateInfo", AccountRoutes::updateEmail);
        r.on("GET", M + "address/house/search", AccountRoutes::searchHouses);
        r.on("POST", M + "account/link", AccountRoutes::link);
        r.on("GET", "/ppa/api/rest/services/ppa/mobileLink", c -> {
            // linkType picks one entry of the seed root's mobileLinks object; when obj gives null
            // for it, the reply is an empty object rather than an error.
            JsonObject link = obj(c.store.root().getAsJsonObject("mobileLinks"), c.param("linkType"));
            c.json(link == null ? new JsonObject() : link);
        });
    }

    /** UserPremises[]: each account gets its areas and agencies from its premise and organizations. */
    private static void premises(Call c) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement p : c.store.list("premises")) {
            JsonObject premise = p.getAsJsonObject();
            // The result of Store.strip is what goes out, and its accounts key is overwritten at
            // the end with the rebuilt list.
            JsonObject copy = Store.strip(premise).getAsJsonObject();
            JsonArray accounts = new JsonArray();
            for (JsonElement a : arr(premise, "accounts")) {
                JsonObject account = Store.strip(a).getAsJsonObject();
                JsonArray areas = new JsonArray();
                // Every account gets exactly one area, built from its premise, so all accounts of
                // one premise carry the same area values.
                areas.add(livingArea(premise));
                account.add("areas", areas);
                JsonArray agencies = new JsonArray();
                // Organization ids are read from the raw account a, not from the stripped one; ids
                // the store cannot resolve are skipped, so agencies can be shorter than _orgs.
                for (JsonElement id : arr(a.getAsJsonObject(), "_orgs")) {
                    JsonObject org = c.store.organization(id.getAsString());
                    if (org != null) agencies.add(agency(org));
                }
                account.add("agencies", agencies);
                accounts.add(account);
            }
            copy.add("accounts", accounts);
            out.add(copy);
        }
        c.json(out);
    }

    /**
     * Flattens a premise into the area shape: address, flat, room and the two flags come from the
     * premise, and the house and apartment ids come from its raoObject, whose raoType is sent as
     * raoObjectType.
     */
    static JsonObject livingArea(JsonObject premise) {
        JsonObject rao = premise.getAsJsonObject("raoObject");
        JsonObject o = new JsonObject();
        o.addProperty("address", str(premise, "address"));
        o.addProperty("flatNumber", str(premise, "flatNumber"));
        o.addProperty("roomNumber", str(premise, "roomNumber"));
        o.addProperty("owner", Store.bool(premise, "owner"));
        o.addProperty("houseID", str(rao, "houseID"));
        o.addProperty("houseType", str(rao, "houseType"));
        o.addProperty("apartmentID", str(rao, "apartmentID"));
        o.addProperty("roomID", str(rao, "roomID"));
        o.addProperty("houseOrder", str(rao, "houseOrder"));
        o.addProperty("raoObjectType", str(rao, "raoType"));
        o.addProperty("defaultPremise", Store.bool(premise, "defaultPremise"));
        return o;
    }

    /**
     * Renames organization fields to the agency* names the reply uses; agencyAuthority is always
     * an empty array.
     */
    static JsonObject agency(JsonObject org) {
        JsonObject o = new JsonObject();
        o.addProperty("agencyID", str(org, "organizationID"));
        o.addProperty("agencyShortName", str(org, "shortName"));
        o.addProperty("agencyFullName", str(org, "fullName"));
        o.addProperty("agencyEmail", str(org, "email"));
        o.addProperty("agencyURL", str(org, "url"));
        o.addProperty("agencyPhone", str(org, "phone"));
        o.addProperty("agencyAddress", str(org, "address"));
        o.addProperty("agencyFax", str(org, "fax"));
        o.add("agencyAuthority", new JsonArray());
        return o;
    }

    /**
     * Stores the user's e-mail; an empty one clears it. The e-mail goes with the user's personal
     * accounts: with none linked it is AccountNotFoundException, with every account's premise in a
     * demolished house AccountPremisesDemolishedException.
     */
    private static void updateEmail(Call c) throws Exception {
        // When blank reports the field blank, the e-mail becomes the empty string, which skips the
        // format check and clears the stored address.
        String email = blank(str(c.json(), "email")) ? "" : str(c.json(), "email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.bad("FieldValidationException", "Неверный адрес электронной почты");
        }
        // linked turns true when any premise has an account; standing turns true when any such
        // premise's house is absent from houses or not demolished. Premises without accounts count
        // for neither, so one standing premise among demolished ones is enough.
        boolean linked = false, standing = false;
        for (JsonElement p : c.store.list("premises")) {
            if (arr(p.getAsJsonObject(), "accounts").size() == 0) continue;
            linked = true;
            JsonObject house = c.store.find("houses", "guid", str(p.getAsJsonObject(), "fiasHouseID"));
            standing |= house == null || !Store.bool(house, "demolished");
        }
        // The not-linked check comes first, so with no accounts at all the error is
        // AccountNotFoundException although standing is false as well.
        if (!linked) throw ApiError.bad("AccountNotFoundException", "Лицевой счёт не найден");
        if (!standing) throw ApiError.bad("AccountPremisesDemolishedException", "Дом признан аварийным и снесён");
        // Every change, clearing included, resets emailConfirmed to false; emailSent is true only
        // for a non-empty address.
        c.store.user().addProperty("email", email);
        c.store.user().addProperty("emailConfirmed", false);
        JsonObject o = new JsonObject();
        o.addProperty("emailSent", !email.isEmpty());
        c.json(o);
    }

    /** FindAddressResponse: houses whose address holds every word searched, paged. */
    private static void searchHouses(Call c) throws Exception {
        // A missing searchString becomes the word "null" through String.valueOf. Splitting on
        // spaces, commas and dots turns "Main st, 5" into main, st and 5. A leading space yields
        // an empty first word, which every address contains.
        String[] words = String.valueOf(c.param("searchString")).toLowerCase(Locale.ROOT).split("[\\s,.]+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.list("houses")) {
            String address = String.valueOf(str(e.getAsJsonObject(), "address")).toLowerCase(Locale.ROOT);
            boolean all = true;
            // Words match as substrings, so the word 5 also matches an address that holds 15.
            for (String w : words) all &= address.contains(w);
            if (all) found.add(e.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        // Defaults are page 1 and 20 per page; the count below is the total number of matches as a
        // string, not the size of this page.
        for (JsonObject h : page(found, c.paging("page", 1), c.paging("itemsPerPage", 20))) {
            JsonObject o = new JsonObject();
            // id and houseCode both carry the house's code.
            o.addProperty("id", str(h, "code"));
            o.addProperty("guid", str(h, "guid"));
            o.addProperty("address", str(h, "address"));
            o.add("region", h.get("region"));
            o.addProperty("houseCode", str(h, "code"));
            page.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("fiasHouseAddress", page);
        o.addProperty("fiasHouseAddressCount", String.valueOf(found.size()));
        c.json(o);
    }

    /**
     * Pages start at 1: with 45 items, page 3 of size 20 gives from 40 and items 40 to 44. A page
     * at or below 0 starts at the beginning, and a page past the end gives a new empty list.
     * Otherwise the result is a subList view of all.
     */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * Links an account the seed's linkableAccounts know: the account joins the premise at that
     * house and flat, or a new premise is made. An unknown number is AccountNotFoundException, a
     * demolished house AccountPremisesDemolishedException.
     */
    private static void link(Call c) throws Exception {
        JsonObject req = c.json();
        Store s = c.store;
        String houseKey = str(req, "houseFiasGuid");
        // The request's houseFiasGuid is matched against the houses' code field, not their guid.
        JsonObject house = s.find("houses", "code", houseKey);
        String number = str(req, "accountNumber");
        String flat = blank(str(req, "apartmentNumber")) ? "" : str(req, "apartmentNumber");
        // This runs before the lookup, so a demolished house gives
        // AccountPremisesDemolishedException even for an unknown account number.
        if (house != null && Store.bool(house, "demolished")) {
            throw ApiError.bad("AccountPremisesDemolishedException", "Дом признан аварийным и снесён");
        }
        JsonObject linkable = null;
        // An entry matches on the house code and the account number, and also on the flat when the
        // request gives one; the loop keeps the last match. An unknown house never matches and
        // ends in AccountNotFoundException.
        for (JsonElement e : s.list("linkableAccounts")) {
            JsonObject l = e.getAsJsonObject();
            String lflat = blank(str(l, "flatNumber")) ? "" : str(l, "flatNumber");
            if (house != null && str(house, "code").equals(str(l, "houseCode")) && number != null
                    && number.equals(str(l.getAsJsonObject("account"), "accountNumber")) && (flat.isEmpty() || flat.equals(lflat))) {
                linkable = l;
            }
        }
        if (linkable == null) throw ApiError.bad("AccountNotFoundException", "Лицевой счёт не найден");
        // A number already held by any stored account is refused; this comes after the lookup, so
        // an unknown number reports not found first.
        for (JsonObject a : s.accounts()) {
            if (number.equals(str(a, "accountNumber"))) throw ApiError.bad("FieldValidationException", "Лицевой счёт уже привязан");
        }
        JsonObject rao = linkable.getAsJsonObject("raoObject");
        JsonObject premise = null;
        // A premise is reused only when its raoObject has the same apartmentID (the last match
        // wins); an entry without apartmentID always gets a new premise.
        for (JsonElement p : s.list("premises")) {
            JsonObject pr = p.getAsJsonObject();
            if (str(rao, "apartmentID") != null && str(rao, "apartmentID").equals(str(pr.getAsJsonObject("raoObject"), "apartmentID"))) {
                premise = pr;
            }
        }
        // A new premise copies the house's region, guid, code, address and oktmo. Its address gets
        // ", кв. " and the flat when a flat is set, so address A with flat 12 gives "A, кв. 12".
        // It is marked as owned and not default.
        if (premise == null) {
            premise = new JsonObject();
            String lflat = str(linkable, "flatNumber");
            premise.addProperty("fiasHouseID", str(house, "guid"));
            premise.addProperty("raoHouseID", str(rao, "houseID"));
            premise.add("raoObject", rao.deepCopy());
            JsonObject fias = new JsonObject();
            fias.add("region", house.get("region"));
            JsonObject h = new JsonObject();
            h.addProperty("guid", str(house, "guid"));
            h.addProperty("code", str(house, "code"));
            fias.add("house", h);
            fias.addProperty("formattedAddress", str(house, "address"));
            fias.add("oktmo", house.get("oktmo"));
            premise.add("fiasHouseAddress", fias);
            premise.addProperty("address", str(house, "address") + (blank(lflat) ? "" : ", кв. " + lflat));
            premise.addProperty("flatOrRoomNumber", lflat);
            premise.addProperty("flatNumber", lflat);
            premise.addProperty("owner", true);
            premise.addProperty("defaultPremise", false);
            premise.add("accounts", new JsonArray());
            s.list("premises").add(premise);
        }
        // A deep copy is stored, so later changes to the linked account leave the seed's
        // linkableAccounts entry as it was.
        premise.getAsJsonArray("accounts").add(linkable.getAsJsonObject("account").deepCopy());
        JsonObject o = new JsonObject();
        // linkGuids holds exactly one id, new from s.newId("link").
        o.add("linkGuids", Store.strings(java.util.Collections.singletonList(s.newId("link"))));
        c.json(o);
    }
}
