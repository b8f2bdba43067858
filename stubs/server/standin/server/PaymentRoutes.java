/*
 * Stand-in for the portal's servers, for tests and the app's start: payment documents and payments
 * (documents by status and year, services, charges, reminders, the PDF, payment checks, paying
 * documents or by bank details, insurance products, charge statistics) and the acquirer's payment
 * page (a billing service: unpaid unless a test switches it to paid).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.blank;
import static standin.server.Store.bool;
import static standin.server.Store.money;
import static standin.server.Store.num;
import static standin.server.Store.obj;
import static standin.server.Store.str;

final class PaymentRoutes {
    static final String KBK_ERROR = "KBK_OKTMO_OBK_EMPTY_ERROR";
    /** The number of the insurance product that stands for "without insurance". */
    static final String NO_INSURANCE = "\u042100000";

    private PaymentRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("POST", M + "payment/document/unpaid/count", PaymentRoutes::unpaidCount);
        r.on("POST", M + "payment/document/bounds", PaymentRoutes::bounds);
        r.on("POST", M + "payment/document/list", PaymentRoutes::list);
        r.on("POST", M + "payment/document/service/list", PaymentRoutes::services);
        r.on("POST", M + "payment/document/service/charge/list", PaymentRoutes::charges);
        r.on("GET", M + "payment/document/reminder/list", c -> {
            JsonObject o = new JsonObject();
            o.add("docReminders", Store.strip(arr(doc(c, c.param("paymentDocID")), "reminders")));
            c.json(o);
        });
        r.on("GET", M + "payment/document/pdf/*", c -> {
            JsonObject d = doc(c, c.tail);
            c.file("payment_document_" + str(d, "paymentDocumentNumber") + ".pdf", "application/pdf",
                    FileRoutes.pdf("Платёжный документ № " + str(d, "paymentDocumentNumber") + " за " + str(d, "period")
                            + ", к оплате " + money(remaining(d)) + " руб."));
        });
        r.on("POST", M + "payment/document/possible", PaymentRoutes::documentPossible);
        r.on("POST", M + "payment/validate", PaymentRoutes::validate);
        r.on("POST", M + "payment/document/pay", PaymentRoutes::pay);
        r.on("POST", M + "payment/possible", PaymentRoutes::possible);
        r.on("POST", M + "payment/document/pay/free", PaymentRoutes::payFree);
        r.on("GET", M + "payment/canSelectPaymentReceiver", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("canSelectPaymentReceiver", true);
            c.json(o);
        });
        r.on("GET", M + "insurance/product/list", PaymentRoutes::insuranceProducts);
        r.on("PUT", M + "insurance/product/add", PaymentRoutes::addInsurance);
        r.on("POST", M + "payment/charge/stat", PaymentRoutes::chargeStats);
        r.on("GET", "/acquirer/pay", PaymentRoutes::acquirerPage);
        r.on("GET", "/payment/history", c -> c.page(200, "true".equals(c.param("success")) ? "Оплата выполнена" : "Оплата не выполнена",
                "Заказ " + c.param("orderID")));
    }

    // ---- the document model: services carry the money, paidBy what each receiver got ----

    static JsonObject doc(Call c, String id) {
        JsonObject d = c.store.find("paymentDocuments", "paymentDocID", id);
        if (d == null || c.store.account(str(d, "accountID")) == null) throw ApiError.bad("AccessCheckException", "Документ недоступен");
        return d;
    }

    /** The receivers of a document: each service's org, else the account's first organization. */
    static List<String> orgs(Store s, JsonObject d) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(d, "services")) {
            String org = orgOf(s, d, e.getAsJsonObject());
            if (!out.contains(org)) out.add(org);
        }
        return out;
    }

    private static String orgOf(Store s, JsonObject d, JsonObject service) {
        String org = str(service, "org");
        if (org != null) return org;
        JsonArray accountOrgs = arr(s.account(str(d, "accountID")), "_orgs");
        return accountOrgs.size() == 0 ? "" : accountOrgs.get(0).getAsString();
    }

    static double total(Store s, JsonObject d, String org) {
        double sum = 0;
        for (JsonElement e : arr(d, "services")) {
            if (org == null || org.equals(orgOf(s, d, e.getAsJsonObject()))) sum += num(e.getAsJsonObject(), "total");
        }
        return sum;
    }

    static double paid(JsonObject d, String org) {
        JsonObject by = obj(d, "paidBy");
        if (by == null) return 0;
        if (org != null) return num(by, org);
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : by.entrySet()) sum += e.getValue().getAsDouble();
        return sum;
    }

    static double remaining(JsonObject d) {
        JsonObject by = obj(d, "paidBy");
        double paid = 0;
        if (by != null) for (Map.Entry<String, JsonElement> e : by.entrySet()) paid += e.getValue().getAsDouble();
        return Math.max(0, Math.round((num(d, "_total") - paid) * 100) / 100.0);
    }

    static boolean isPaid(JsonObject d) {
        return remaining(d) < 0.005;
    }

    /**
     * Computes each document's total once (kept as _total) and its update time; a document whose
     * insurance choice is possible starts with the choice without insurance.
     */
    static void prepare(Store s) {
        JsonObject none = s.find("insuranceProducts", "insuranceProductNumber", NO_INSURANCE);
        for (JsonElement e : s.list("paymentDocuments")) {
            JsonObject d = e.getAsJsonObject();
            if (bool(d, "insuranceProductChoicePossible") && !d.has("insuranceProductChoice") && none != null) choose(s, d, none);
            d.addProperty("_total", total(s, d, null));
            if (!d.has("lastUpdateUnixTime")) d.addProperty("lastUpdateUnixTime", String.valueOf(System.currentTimeMillis()));
        }
    }

    private static void touch(JsonObject d) {
        d.addProperty("lastUpdateUnixTime", String.valueOf(Math.max(System.currentTimeMillis(), Long.parseLong(str(d, "lastUpdateUnixTime")) + 1)));
    }

    static JsonObject receiver(JsonObject org) {
        JsonArray receivers = arr(org, "paymentInformationReceiver");
        return receivers.size() == 0 ? new JsonObject() : receivers.get(0).getAsJsonObject();
    }

    private static JsonObject beneficiary(Store s, JsonObject d, String orgId) {
        JsonObject org = s.organization(orgId);
        JsonObject rec = receiver(org);
        double total = total(s, d, orgId);
        double left = Math.max(0, Math.round((total - paid(d, orgId)) * 100) / 100.0);
        boolean kbk = bool(org, "kbkEmpty");
        JsonObject b = new JsonObject();
        b.addProperty("beneficiaryID", orgId);
        b.addProperty("paymentReceiverGuid", str(rec, "organizationAccountID"));
        b.addProperty("beneficiary", str(org, "shortName"));
        b.addProperty("beneficiaryInn", str(org, "inn"));
        b.addProperty("beneficiaryKpp", str(org, "kpp"));
        b.addProperty("bank", str(rec, "bankName"));
        b.addProperty("bik", str(rec, "bik"));
        b.addProperty("bankInn", str(rec, "bankInn"));
        b.addProperty("bankKpp", str(rec, "bankKpp"));
        b.addProperty("correspondentAccount", str(rec, "correspondentAccount"));
        b.addProperty("account", str(rec, "operatingAccount"));
        b.addProperty("accountType", str(org, "accountType"));
        b.addProperty("isPaymentPossible", left > 0 && !kbk);
        b.addProperty("reasonOfImpossibility", kbk ? "Не заполнены КБК, ОКТМО или ОБК получателя" : left > 0 ? null : "Оплачено");
        b.addProperty("errorOfImpossibility", kbk ? KBK_ERROR : null);
        b.addProperty("receiverRemainder", left);
        b.addProperty("total", total);
        b.addProperty("paid", paid(d, orgId));
        b.addProperty("debtAdvance", 0.0);
        b.add("insuranceProductChoice", d.has("insuranceProductChoice") ? d.get("insuranceProductChoice") : JsonNull.INSTANCE);
        b.addProperty("insuranceProductChoicePossible", String.valueOf(bool(d, "insuranceProductChoicePossible")));
        b.addProperty("insuranceAmount", num(d, "insuranceAmount"));
        return b;
    }

    /** PaymentDocument as the app reads it. */
    static JsonObject docJson(Store s, JsonObject d) {
        JsonObject account = s.account(str(d, "accountID"));
        List<String> orgs = orgs(s, d);
        JsonObject first = s.organization(orgs.isEmpty() ? null : orgs.get(0));
        JsonObject rec = receiver(first);
        double left = remaining(d);
        JsonObject o = new JsonObject();
        o.addProperty("paymentDocID", str(d, "paymentDocID"));
        JsonArray bs = new JsonArray();
        for (String org : orgs) bs.add(beneficiary(s, d, org));
        o.add("beneficiaries", bs);
        o.addProperty("beneficiary", str(first, "shortName"));
        o.addProperty("beneficiaryInn", str(first, "inn"));
        o.addProperty("beneficiaryKpp", str(first, "kpp"));
        o.addProperty("bank", str(rec, "bankName"));
        o.addProperty("bankInn", str(rec, "bankInn"));
        o.addProperty("bankKpp", str(rec, "bankKpp"));
        o.addProperty("bik", str(rec, "bik"));
        o.addProperty("correspondentAccount", str(rec, "correspondentAccount"));
        o.addProperty("account", str(rec, "operatingAccount"));
        o.addProperty("accountHcs", str(account, "accountNumberGisHcs"));
        JsonObject info = new JsonObject();
        info.addProperty("accountID", str(account, "accountID"));
        info.addProperty("accountNumber", str(account, "accountNumber"));
        info.addProperty("organizationID", str(first, "organizationID"));
        info.addProperty("organizationName", str(first, "shortName"));
        o.add("accountInfo", info);
        o.addProperty("totalAccured", money(num(d, "_total")));
        o.addProperty("amount", money(left));
        o.addProperty("paid", money(paid(d, null)));
        o.addProperty("paidSum", money(paid(d, null)));
        o.addProperty("remainder", money(left));
        o.addProperty("period", str(d, "period"));
        o.addProperty("paymentDate", str(d, "paymentDate"));
        o.addProperty("payedDate", str(d, "payedDate"));
        o.addProperty("paymentAwaiting", false);
        o.addProperty("orderInProcess", false);
        o.addProperty("isPaymentPossible", left > 0);
        o.addProperty("reasonOfImpossibility", left > 0 ? null : "Документ оплачен");
        o.addProperty("paymentDocumentId", str(d, "paymentDocID"));
        o.addProperty("paymentDocumentNumber", str(d, "paymentDocumentNumber"));
        o.addProperty("amountInProgress", "0.00");
        o.addProperty("totalSquare", str(account, "totalArea"));
        o.addProperty("livingCount", str(account, "livingHuman"));
        o.addProperty("paymentInformationReceiverName", str(first, "shortName"));
        o.addProperty("paymentInformationReceiverAddress", str(first, "address"));
        o.addProperty("paymentInformationReceiverContact", str(first, "phone"));
        o.add("insuranceProductChoice", d.has("insuranceProductChoice") ? d.get("insuranceProductChoice") : JsonNull.INSTANCE);
        o.addProperty("insuranceProductChoicePossible", bool(d, "insuranceProductChoicePossible"));
        o.addProperty("insuranceAmount", d.has("insuranceAmount") ? str(d, "insuranceAmount") : null);
        o.addProperty("accountType", first == null ? "MANAGEMENT" : str(first, "accountType"));
        o.addProperty("paymentDocumentType", d.has("paymentDocumentType") ? str(d, "paymentDocumentType") : "DEFAULT");
        o.addProperty("lastUpdateUnixTime", str(d, "lastUpdateUnixTime"));
        o.add("payedDocuments", new JsonArray());
        o.addProperty("beginningPeriodAdvance", "0.00");
        o.addProperty("previousPeriodDebts", "0.00");
        o.addProperty("totalWithDebtAndAdvance", money(num(d, "_total")));
        o.addProperty("useTotalWithDebtAndAdvance", false);
        o.addProperty("isExistsDefaultPaymentDocumentWithMaxPeriod", false);
        o.addProperty("lastPaymentDate", str(d, "payedDate"));
        return o;
    }

    /** Documents of the area (Area / LivingArea ids) with the status asked ("NOT_PAID" or paid). */
    private static List<JsonObject> docs(Store s, JsonObject area, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("paymentDocuments")) {
            JsonObject d = e.getAsJsonObject();
            if (s.account(str(d, "accountID")) == null || !Store.inArea(s.premiseOfAccount(str(d, "accountID")), area)) continue;
            if (status != null && "NOT_PAID".equals(status) == isPaid(d)) continue;
            out.add(d);
        }
        return out;
    }

    private static JsonObject periodOf(JsonObject d) {
        String p = str(d, "period");
        JsonObject o = new JsonObject();
        o.addProperty("periodMonth", Integer.parseInt(p.substring(3, 5)));
        o.addProperty("periodYear", Integer.parseInt(p.substring(6, 10)));
        return o;
    }

    private static void unpaidCount(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject o = new JsonObject();
        o.addProperty("count", docs(c.store, req, "NOT_PAID").size());
        c.json(o);
    }

    private static void bounds(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject min = null, max = null;
        for (JsonObject d : docs(c.store, obj(req, "area"), str(req, "status"))) {
            JsonObject p = periodOf(d);
            if (min == null || Store.periodKey(p) < Store.periodKey(min)) min = p;
            if (max == null || Store.periodKey(p) > Store.periodKey(max)) max = p;
        }
        JsonObject o = new JsonObject();
        o.add("minPeriod", min);
        o.add("maxPeriod", max);
        c.json(o);
    }

    /** PaymentDocumentsResponse: by status and area, narrowed by year, receiver, accounts and account. */
    private static void list(Call c) throws Exception {
        JsonObject req = c.json();
        String year = str(obj(req, "period"), "periodYear");
        String agency = str(req, "agencyID");
        String account = str(req, "accountID");
        List<String> accountIds = new ArrayList<>();
        for (JsonElement e : arr(req, "accountIds")) accountIds.add(e.getAsString());
        JsonArray out = new JsonArray();
        for (JsonObject d : docs(c.store, obj(req, "area"), str(req, "status"))) {
            if (year != null && !str(d, "period").endsWith(year)) continue;
            if (!blank(agency) && !orgs(c.store, d).contains(agency)) continue;
            if (!accountIds.isEmpty() && !accountIds.contains(str(d, "accountID"))) continue;
            if (!blank(account) && !account.equals(str(d, "accountID"))) continue;
            out.add(docJson(c.store, d));
        }
        JsonObject o = new JsonObject();
        o.addProperty("year", year);
        o.addProperty("lastYearOnly", "false");
        o.addProperty("acquiringMinimalPaymentSum", minimalSum(c.store) == 0 ? null : money(minimalSum(c.store)));
        o.addProperty("canSelectPaymentReceiver", true);
        o.add("paymentDocs", out);
        c.json(o);
    }

    static double minimalSum(Store s) {
        return num(s.root().getAsJsonObject("acquiringAgreement"), "minimalPaymentSum");
    }

    private static void services(Call c) throws Exception {
        JsonObject d = doc(c, str(c.json(), "paymentDocID"));
        JsonArray groups = new JsonArray();
        for (String orgId : orgs(c.store, d)) {
            JsonObject b = beneficiary(c.store, d, orgId);
            b.addProperty("receiverRemainder", money(b.get("receiverRemainder").getAsDouble()));
            b.addProperty("debtAdvance", "0.00");
            b.add("insuranceProductChoice", JsonNull.INSTANCE);
            b.addProperty("insuranceAmount", money(num(d, "insuranceAmount")));
            JsonArray services = new JsonArray();
            int i = 0;
            for (JsonElement e : arr(d, "services")) {
                JsonObject sv = e.getAsJsonObject();
                i++;
                if (!orgId.equals(orgOf(c.store, d, sv))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("serviceID", str(d, "paymentDocID") + "-s" + i);
                o.addProperty("serviceName", str(sv, "name"));
                o.addProperty("measurementUnit", str(sv, "unit"));
                o.addProperty("serviceIndividualVolume", str(sv, "volume"));
                o.addProperty("serviceCommonVolume", "0");
                o.addProperty("serviceRate", str(sv, "rate"));
                o.addProperty("totalAccured", money(num(sv, "total")));
                o.addProperty("recalculations", "0.00");
                o.addProperty("benefits", "0.00");
                o.addProperty("amountOverall", money(num(sv, "total")));
                o.addProperty("amountIndividual", money(num(sv, "total")));
                o.addProperty("amountCommon", "0.00");
                o.addProperty("chargeCause", str(sv, "cause"));
                o.addProperty("beneficiary", str(c.store.organization(orgId), "shortName"));
                services.add(o);
            }
            b.add("services", services);
            groups.add(b);
        }
        JsonObject o = new JsonObject();
        o.add("beneficiaryServices", groups);
        o.addProperty("previousPeriodDebts", "0.00");
        o.addProperty("beginningPeriodAdvance", "0.00");
        o.addProperty("totalWithDebtAndAdvance", money(num(d, "_total")));
        o.addProperty("total", money(num(d, "_total")));
        o.addProperty("subsidiesCompensationsAndOtherSocialSupportMeasures", "0.00");
        c.json(o);
    }

    private static void charges(Call c) throws Exception {
        JsonObject d = doc(c, str(c.json(), "paymentDocumentGuid"));
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement e : arr(d, "services")) {
            JsonObject sv = e.getAsJsonObject();
            i++;
            JsonObject o = new JsonObject();
            o.addProperty("guid", str(d, "paymentDocID") + "-s" + i);
            o.addProperty("name", str(sv, "name"));
            o.add("okeiGuid", JsonNull.INSTANCE);
            o.addProperty("individualConsumption", num(sv, "volume"));
            o.addProperty("houseOverallNeeds", 0.0);
            o.addProperty("tariff", num(sv, "rate"));
            o.addProperty("charged", num(sv, "total"));
            o.addProperty("paymentRate", num(sv, "rate"));
            o.addProperty("adjustment", 0.0);
            o.addProperty("grant", 0.0);
            o.addProperty("total", num(sv, "total"));
            o.addProperty("individualConsumptionTotal", num(sv, "total"));
            o.addProperty("houseOverallNeedsTotal", 0.0);
            o.addProperty("sortOrder", String.valueOf(i));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("serviceChargeDetailsList", list);
        c.json(o);
    }

    private static JsonObject possibility(boolean possible, String reason, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("paymentPossible", possible);
        o.addProperty("reasonOfImpossibility", reason);
        o.addProperty("reasonErrorCode", code);
        return o;
    }

    /** The checks behind both possibility calls, for one receiver (null: no particular one). */
    private static JsonObject check(Store s, JsonObject d, JsonObject org, double amount, boolean checkKbk) {
        if (d != null && isPaid(d)) return possibility(false, "Документ уже оплачен", "S_OPLATA_OBK_001");
        if (amount <= 0) return possibility(false, "Сумма должна быть больше нуля", "S_OPLATA_OBK_001");
        if (amount < minimalSum(s)) return possibility(false, "Сумма меньше минимальной", "S_OPLATA_OBK_004");
        if (org != null && checkKbk && bool(org, "kbkEmpty")) {
            return possibility(false, "Не заполнены КБК, ОКТМО или ОБК получателя", KBK_ERROR);
        }
        return possibility(true, null, null);
    }

    private static JsonObject orgByReceiver(Store s, String receiverGuid) {
        for (JsonElement e : s.list("organizations")) {
            if (receiverGuid != null && receiverGuid.equals(str(receiver(e.getAsJsonObject()), "organizationAccountID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void documentPossible(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject d = doc(c, str(req, "paymentDocumentGuid"));
        c.store.list("paymentChecks").add(req);
        JsonObject map = new JsonObject();
        for (JsonElement g : arr(req, "paymentReceiverGuids")) {
            map.add(g.getAsString(), check(c.store, d, orgByReceiver(c.store, g.getAsString()), num(req, "amount"),
                    !req.has("checkKbkOktmo") || bool(req, "checkKbkOktmo")));
        }
        JsonObject o = new JsonObject();
        o.add("responseMap", map);
        c.json(o);
    }

    private static void possible(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject d = blank(str(req, "paymentDocumentGuid")) ? null : doc(c, str(req, "paymentDocumentGuid"));
        c.store.list("paymentChecks").add(req);
        c.json(check(c.store, d, orgByReceiver(c.store, str(req, "paymentReceiverGuid")), num(req, "amount"), bool(req, "checkKbkOktmo")));
    }

    /**
     * ValidateResponse: a message for each document that cannot be paid now or has a payment in
     * progress (an order whose acquirer's page was not finished).
     */
    private static void validate(Call c) throws Exception {
        JsonArray problems = new JsonArray();
        for (JsonElement id : arr(c.json(), "paymentDocumentIDs")) {
            JsonObject d = c.store.find("paymentDocuments", "paymentDocID", id.getAsString());
            String message = d == null || c.store.account(str(d, "accountID")) == null ? "Документ не найден"
                    : isPaid(d) ? "Документ уже оплачен"
                    : inProgress(c.store, id.getAsString()) ? "Документ № " + str(d, "paymentDocumentNumber") + ": платёж обрабатывается" : null;
            if (message == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("paymentDocID", id.getAsString());
            o.addProperty("message", message);
            problems.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("docs", problems);
        c.json(o);
    }

    /**
     * Makes an order of the documents and answers the acquirer's page for it. A document is charged
     * what its receivers' lines add up to (its amount only when it sends none). A receiver without
     * KBK/OKTMO can't be paid: it is left out (the app asked, and "yes" pays the others), and so is a
     * document that has no other.
     */
    private static void pay(Call c) throws Exception {
        JsonArray items = arr(c.json(), "paymentDocs");
        JsonArray lines = new JsonArray();
        double sum = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject d = doc(c, str(item, "paymentDocID"));
            if (!String.valueOf(str(d, "lastUpdateUnixTime")).equals(str(item, "lastUpdateUnixTime"))) {
                throw ApiError.bad("ParallelAccessException", "Документ изменился, обновите данные");
            }
            if (isPaid(d)) throw ApiError.bad("FieldValidationException", "Документ уже оплачен");
            JsonArray receivers = arr(item, "beneficiaryRemainderList");
            double amount = receivers.size() == 0 ? num(item, "amount") : 0;
            JsonObject byOrg = new JsonObject();
            for (JsonElement b : receivers) {
                String org = str(b.getAsJsonObject(), "beneficiaryID");
                if (bool(c.store.organization(org), "kbkEmpty")) continue;
                byOrg.addProperty(org, num(b.getAsJsonObject(), "remainder"));
                amount += num(b.getAsJsonObject(), "remainder");
            }
            if (receivers.size() > 0 && byOrg.size() == 0) continue;
            amount = Math.round(amount * 100) / 100.0;
            if (amount <= 0) throw ApiError.bad("FieldValidationException", "Сумма должна быть больше нуля");
            sum += amount;
            if (byOrg.size() == 0) {
                double left = amount;
                for (String org : orgs(c.store, d)) {
                    double part = Math.min(left, total(c.store, d, org) - paid(d, org));
                    byOrg.addProperty(org, part);
                    left -= part;
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("paymentDocID", str(d, "paymentDocID"));
            line.addProperty("amount", amount);
            line.add("byOrg", byOrg);
            lines.add(line);
        }
        if (lines.size() == 0) throw ApiError.bad("FieldValidationException", "Нет документов для оплаты");
        if (sum < minimalSum(c.store)) {
            throw ApiError.bad("OrderSumIsLessThanMinimalPaymentSumException", "Сумма меньше минимальной: " + money(minimalSum(c.store)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("paymentURL", order(c.store, lines, null, sum));
        c.json(o);
    }

    private static String order(Store s, JsonArray lines, JsonObject free, double sum) {
        JsonObject order = new JsonObject();
        String id = s.newId("order");
        order.addProperty("orderID", id);
        order.addProperty("status", "NEW");
        order.addProperty("sum", sum);
        order.addProperty("date", Store.today("dd.MM.yyyy HH:mm:ss"));
        if (lines != null) order.add("documents", lines);
        if (free != null) order.add("free", free);
        s.list("paymentOrders").add(order);
        return str(s.root().getAsJsonObject("acquiringAgreement"), "providerURL") + "?orderID=" + id;
    }

    private static void payFree(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject info = obj(req, "paymentInformation");
        JsonObject org = c.store.organization(str(info, "orgPPAGuid"));
        if (org == null) throw ApiError.bad("FieldValidationException", "Получатель платежа не найден");
        if (blank(str(req, "accountNumber"))) throw ApiError.bad("FieldValidationException", "Не указан номер лицевого счёта");
        double sum = num(req, "sum");
        if (sum <= 0) throw ApiError.bad("FieldValidationException", "Сумма должна быть больше нуля");
        if (sum < minimalSum(c.store)) {
            throw ApiError.bad("OrderSumIsLessThanMinimalPaymentSumException", "Сумма меньше минимальной: " + money(minimalSum(c.store)));
        }
        if ((!req.has("checkKbkOktmo") || bool(req, "checkKbkOktmo")) && bool(org, "kbkEmpty")) {
            throw ApiError.bad("PaymentImpossibleException", "Не заполнены КБК, ОКТМО или ОБК получателя").reason(KBK_ERROR);
        }
        JsonObject o = new JsonObject();
        o.addProperty("paymentURL", order(c.store, null, req.deepCopy(), sum));
        c.json(o);
    }

    /**
     * The acquirer's page: unpaid by default (a URL with payment/history?success=false); paid only
     * when a test switched it, and then the documents' receivers get the money.
     */
    private static void acquirerPage(Call c) throws Exception {
        JsonObject order = c.store.find("paymentOrders", "orderID", c.param("orderID"));
        if (order == null || !"NEW".equals(str(order, "status"))) {
            c.page(404, "Заказ не найден", "Заказ уже обработан или не существует.");
            return;
        }
        boolean paid = c.store.paymentSucceeds;
        order.addProperty("status", paid ? "PAID" : "DECLINED");
        if (paid) {
            for (JsonElement e : arr(order, "documents")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject d = c.store.find("paymentDocuments", "paymentDocID", str(line, "paymentDocID"));
                JsonObject by = obj(d, "paidBy");
                if (by == null) {
                    by = new JsonObject();
                    d.add("paidBy", by);
                }
                for (Map.Entry<String, JsonElement> p : line.getAsJsonObject("byOrg").entrySet()) {
                    by.addProperty(p.getKey(), num(by, p.getKey()) + p.getValue().getAsDouble());
                }
                if (isPaid(d)) d.addProperty("payedDate", Store.today("dd.MM.yyyy"));
                touch(d);
            }
        }
        c.redirect(c.store.baseUrl() + "/payment/history?success=" + paid + "&orderID=" + str(order, "orderID"));
    }

    private static void insuranceProducts(Call c) throws Exception {
        JsonObject d = doc(c, c.param("paymentDocID"));
        JsonObject o = new JsonObject();
        o.add("insuranceProducts", bool(d, "insuranceProductChoicePossible")
                ? Store.strip(c.store.list("insuranceProducts")) : new JsonArray());
        c.json(o);
    }

    /** Chooses (or, with no product id, drops) the document's insurance product; the one numbered С00000 charges nothing. */
    private static void addInsurance(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject d = doc(c, str(req, "paymentDocID"));
        if (!String.valueOf(str(d, "lastUpdateUnixTime")).equals(str(req, "lastUpdateUnixTime"))) {
            throw ApiError.bad("ParallelAccessException", "Документ изменился, обновите данные");
        }
        if (isPaid(d)) throw ApiError.bad("InsuranceChargeAlreadyPaidException", "Документ уже оплачен");
        if (!bool(d, "insuranceProductChoicePossible")) throw ApiError.bad("FieldValidationException", "Страхование недоступно");
        String productId = str(req, "insuranceProductID");
        if (blank(productId)) {
            d.remove("insuranceProductChoice");
            d.remove("insuranceAmount");
        } else {
            JsonObject product = c.store.find("insuranceProducts", "insuranceProductID", productId);
            if (product == null) throw ApiError.bad("FieldValidationException", "Страховой продукт не найден");
            choose(c.store, d, product);
        }
        chargeInsurance(c.store, d);
        touch(d);
        JsonObject o = new JsonObject();
        o.addProperty("insuranceAmount", d.has("insuranceAmount") ? str(d, "insuranceAmount") : "0.00");
        o.add("paymentDocument", docJson(c.store, d));
        c.json(o);
    }

    private static void choose(Store s, JsonObject d, JsonObject product) {
        JsonObject choice = new JsonObject();
        choice.addProperty("insuranceProductChoiceID", s.newId("ins-choice"));
        choice.addProperty("createDate", Store.today("dd.MM.yyyy"));
        choice.addProperty("dateFrom", str(product, "dateFrom"));
        choice.addProperty("dateTo", str(product, "dateTo"));
        choice.addProperty("accountLinkType", "PAYMENT_DOCUMENT");
        choice.add("insuranceProduct", Store.strip(product));
        d.add("insuranceProductChoice", choice);
        d.addProperty("insuranceAmount", money(num(product, "_amount")));
    }

    /** AccrualsPayment per month (or per year when no months are given) of the accounts' documents. */
    private static void chargeStats(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject p = obj(req, "period");
        boolean byMonth = p != null && p.has("periodMonthFrom") && !p.get("periodMonthFrom").isJsonNull();
        int from = num(p, "periodYearFrom").intValue() * 12 + (byMonth ? num(p, "periodMonthFrom").intValue() - 1 : 0);
        int to = num(p, "periodYearTo").intValue() * 12 + (byMonth ? num(p, "periodMonthTo").intValue() - 1 : 11);
        List<String> accounts = new ArrayList<>();
        for (JsonElement e : arr(req, "accounts")) accounts.add(e.getAsString());
        Map<Integer, JsonObject> periods = new TreeMap<>();
        Map<Integer, Map<String, JsonObject>> services = new TreeMap<>();
        for (JsonElement e : c.store.list("paymentDocuments")) {
            JsonObject d = e.getAsJsonObject();
            if (!accounts.contains(str(d, "accountID"))) continue;
            JsonObject dp = periodOf(d);
            int key = Store.periodKey(dp);
            if (key < from || key > to) continue;
            int bucket = byMonth ? key : key / 12;
            JsonObject a = periods.get(bucket);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("periodYear", dp.get("periodYear").getAsInt());
                if (byMonth) a.addProperty("periodMonth", dp.get("periodMonth").getAsInt());
                a.addProperty("charged", 0.0);
                a.addProperty("paid", 0.0);
                periods.put(bucket, a);
                services.put(bucket, new LinkedHashMap<String, JsonObject>());
            }
            a.addProperty("charged", a.get("charged").getAsDouble() + num(d, "_total"));
            a.addProperty("paid", a.get("paid").getAsDouble() + paid(d, null));
            for (JsonElement sv : arr(d, "services")) {
                JsonObject service = sv.getAsJsonObject();
                JsonObject agg = services.get(bucket).get(str(service, "name"));
                if (agg == null) {
                    agg = new JsonObject();
                    agg.addProperty("serviceCode", str(service, "code"));
                    agg.addProperty("serviceName", str(service, "name"));
                    agg.addProperty("totalAccured", 0.0);
                    services.get(bucket).put(str(service, "name"), agg);
                }
                agg.addProperty("totalAccured", agg.get("totalAccured").getAsDouble() + num(service, "total"));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : periods.entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonObject sv : services.get(e.getKey()).values()) list.add(sv);
            e.getValue().addProperty("charged", Math.round(e.getValue().get("charged").getAsDouble() * 100) / 100.0);
            e.getValue().addProperty("paid", Math.round(e.getValue().get("paid").getAsDouble() * 100) / 100.0);
            e.getValue().add("services", list);
            out.add(e.getValue());
        }
        c.json(out);
    }

    /** Whether an order of the document is still waiting for its acquirer's page. */
    private static boolean inProgress(Store s, String paymentDocID) {
        for (JsonObject order : s.all("paymentOrders", "status", "NEW")) {
            for (JsonElement line : arr(order, "documents")) {
                if (paymentDocID.equals(str(line.getAsJsonObject(), "paymentDocID"))) return true;
            }
        }
        return false;
    }

    /** The chosen insurance product is charged in its document: one service line of its amount, none without insurance. */
    private static void chargeInsurance(Store s, JsonObject d) {
        JsonArray services = arr(d, "services");
        for (int i = services.size() - 1; i >= 0; i--) {
            if (bool(services.get(i).getAsJsonObject(), "_insurance")) services.remove(i);
        }
        JsonObject choice = obj(d, "insuranceProductChoice");
        if (choice != null && !NO_INSURANCE.equals(str(obj(choice, "insuranceProduct"), "insuranceProductNumber"))) {
            JsonObject line = new JsonObject();
            line.addProperty("name", "Страхование: " + str(obj(choice, "insuranceProduct"), "organizationShortName"));
            line.addProperty("code", "ins");
            line.addProperty("unit", "шт.");
            line.addProperty("volume", "1");
            line.addProperty("rate", str(d, "insuranceAmount"));
            line.addProperty("total", num(d, "insuranceAmount"));
            line.addProperty("_insurance", true);
            services.add(line);
        }
        d.addProperty("_total", total(s, d, null));
    }
}
