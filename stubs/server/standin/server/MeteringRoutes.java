/*
 * Stand-in for the portal's servers, for tests and the app's start: metering devices (devices of
 * an address, reading history by period, submitting readings with the server's checks, the
 * entering counter, verifications, consumption statistics and the history archive).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.StandInServer.M;
import static standin.server.Store.arr;
import static standin.server.Store.bool;
import static standin.server.Store.obj;
import static standin.server.Store.periodKey;
import static standin.server.Store.str;

final class MeteringRoutes {
    private MeteringRoutes() {
    }

    static void register(StandInServer.Routes r) {
        r.on("POST", M + "metering/device/list", MeteringRoutes::devices);
        r.on("POST", M + "metering/device/value/entering/count", MeteringRoutes::enteringCount);
        r.on("GET", M + "metering/device/value/depth", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("months", 12);
            c.json(o);
        });
        r.on("POST", M + "metering/device/value/list", MeteringRoutes::values);
        r.on("POST", M + "metering/device/value/add", MeteringRoutes::add);
        r.on("GET", M + "metering/device/verification/list", c -> {
            JsonObject d = device(c, c.param("deviceID"));
            JsonArray list = new JsonArray();
            for (JsonElement v : arr(d, "verifications")) {
                JsonObject copy = v.getAsJsonObject().deepCopy();
                copy.add("resource", resource(d));
                list.add(copy);
            }
            JsonObject o = new JsonObject();
            o.add("deviceVerifications", list);
            c.json(o);
        });
        r.on("POST", M + "metering/device/value/year", MeteringRoutes::years);
        r.on("POST", M + "metering/device/value/stat", MeteringRoutes::stats);
        r.on("GET", M + "metering/device/value/archive", MeteringRoutes::archive);
    }

    /**
     * Fills what the seed leaves to the day: the input window, update times and reading dates
     * (the 20th of the reading's month at noon, or its "day"; never later than now).
     */
    static void prepare(Store s) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = (Calendar) first.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (JsonElement e : s.list("meteringDevices")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("readingStartInputDate")) d.addProperty("readingStartInputDate", Store.date(first, "dd.MM.yyyy"));
            if (!d.has("readingDeadlineDate")) d.addProperty("readingDeadlineDate", Store.date(last, "dd.MM.yyyy"));
            if (!d.has("lastUpdateUnixTime")) d.addProperty("lastUpdateUnixTime", String.valueOf(System.currentTimeMillis()));
            for (JsonElement r : arr(d, "readings")) {
                JsonObject reading = r.getAsJsonObject();
                JsonObject p = reading.getAsJsonObject("period");
                Calendar c = Calendar.getInstance();
                int day = reading.has("day") ? Store.num(reading, "day").intValue() : 20;
                c.set(Store.num(p, "periodYear").intValue(), Store.num(p, "periodMonth").intValue() - 1, day, 12, 0, 0);
                if (c.after(Calendar.getInstance())) c = Calendar.getInstance();
                reading.addProperty("valueDate", c.getTimeInMillis());
                reading.addProperty("lastUpdateDate", c.getTimeInMillis());
            }
        }
    }

    /** A device of the user (one of the user's accounts), or AccessCheckException. */
    static JsonObject device(Call c, String id) {
        JsonObject d = c.store.find("meteringDevices", "meteringDeviceID", id);
        if (d == null || c.store.account(str(d, "accountID")) == null) {
            throw ApiError.bad("AccessCheckException", "Прибор учёта недоступен");
        }
        return d;
    }

    static List<JsonObject> devicesIn(Store s, JsonObject area, List<String> accountIDs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("meteringDevices")) {
            JsonObject d = e.getAsJsonObject();
            String account = str(d, "accountID");
            if (s.account(account) == null || !Store.inArea(s.premiseOfAccount(account), area)) continue;
            if (accountIDs != null && !accountIDs.isEmpty() && !accountIDs.contains(account)) continue;
            out.add(d);
        }
        return out;
    }

    private static List<String> stringList(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) if (!e.isJsonNull()) out.add(e.getAsString());
        return out;
    }

    private static JsonObject resource(JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("resourceName", str(d, "resourceName"));
        r.addProperty("resourceCode", str(d, "resourceCode"));
        r.addProperty("readingStartInputDate", str(d, "readingStartInputDate"));
        r.addProperty("readingDeadlineDate", str(d, "readingDeadlineDate"));
        return r;
    }

    /** MeteringDevice as the app reads it; the reporting period is the current month. */
    static JsonObject deviceJson(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("meteringDeviceID", str(d, "meteringDeviceID"));
        o.addProperty("meteringDeviceRootID", str(d, "meteringDeviceRootID"));
        JsonArray resources = new JsonArray();
        resources.add(resource(d));
        o.add("municipalResources", resources);
        o.addProperty("meteringDeviceNumber", str(d, "meteringDeviceNumber"));
        o.addProperty("startServiceDate", str(d, "startServiceDate"));
        o.addProperty("calibrationPlanDate", str(d, "calibrationPlanDate"));
        o.addProperty("calibrationPlanDateHasCome", bool(d, "calibrationPlanDateHasCome"));
        o.addProperty("calibrationNotificationPeriod", "1");
        o.add("reportingPeriod", Store.period(0));
        o.addProperty("manualInputAllowed", !d.has("manualInputAllowed") || bool(d, "manualInputAllowed"));
        o.add("checkResult", d.get("checkResult") == null ? JsonNull.INSTANCE : d.get("checkResult"));
        o.add("messages", d.has("messages") ? d.get("messages") : new JsonArray());
        o.addProperty("lastUpdateUnixTime", str(d, "lastUpdateUnixTime"));
        o.addProperty("tariffType", Store.num(d, "tariffType").intValue());
        o.addProperty("inputAllowedAnyDay", bool(d, "inputAllowedAnyDay"));
        return o;
    }

    private static void devices(Call c) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject d : devicesIn(c.store, obj(c.json(), "area"), null)) {
            if (!bool(d, "archived")) list.add(deviceJson(d));
        }
        JsonObject o = new JsonObject();
        o.add("meteringDevices", list);
        c.json(o);
    }

    static boolean hasCurrentReading(JsonObject d) {
        int now = periodKey(Store.period(0));
        for (JsonElement r : arr(d, "readings")) {
            JsonObject reading = r.getAsJsonObject();
            if ("CURRENT".equals(str(reading, "readingType")) && periodKey(reading.getAsJsonObject("period")) == now) return true;
        }
        return false;
    }

    /** Devices of the area still waiting for this period's reading. */
    private static void enteringCount(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject area = new JsonObject();
        area.addProperty("houseID", str(req, "houseGuid"));
        area.addProperty("apartmentID", str(req, "apartmentGuid"));
        area.addProperty("roomID", str(req, "roomGuid"));
        int count = 0;
        for (JsonObject d : devicesIn(c.store, area, stringList(req, "accountGuids"))) {
            if (!bool(d, "archived") && !hasCurrentReading(d)) count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        c.json(o);
    }

    static JsonObject valuesJson(JsonObject d, JsonObject reading) {
        JsonObject o = new JsonObject();
        JsonArray values = arr(reading, "values");
        for (int i = 0; i < 3; i++) {
            if (i < values.size()) {
                JsonObject el = new JsonObject();
                el.addProperty("indication", values.get(i).getAsString());
                el.addProperty("unit", str(d, "unit"));
                o.add("metering" + (i + 1), el);
            }
        }
        long date = reading.get("valueDate").getAsLong();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        o.addProperty("valueDate", date);
        o.addProperty("valueDateAsString", Store.date(cal, "dd.MM.yyyy"));
        o.add("lastUpdateDate", reading.get("lastUpdateDate"));
        o.addProperty("readingType", str(reading, "readingType"));
        o.addProperty("resource_code", str(d, "resourceCode"));
        o.addProperty("device_id", str(d, "meteringDeviceID"));
        return o;
    }

    /** MeteringDeviceValuesResponse: the device's readings of the period asked. */
    private static void values(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject d = device(c, str(req, "meteringDeviceID"));
        int key = periodKey(obj(req, "period"));
        JsonArray list = new JsonArray();
        for (JsonElement r : arr(d, "readings")) {
            if (periodKey(r.getAsJsonObject().getAsJsonObject("period")) == key) list.add(valuesJson(d, r.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("readingList", list);
        c.json(o);
    }

    /** The latest reading of a period before the given one, of any kind. */
    static JsonObject previousReading(JsonObject d, int before) {
        JsonObject best = null;
        for (JsonElement r : arr(d, "readings")) {
            JsonObject reading = r.getAsJsonObject();
            int k = periodKey(reading.getAsJsonObject("period"));
            if (k < before && (best == null || k > periodKey(best.getAsJsonObject("period"))
                    || (k == periodKey(best.getAsJsonObject("period"))
                    && reading.get("lastUpdateDate").getAsLong() >= best.get("lastUpdateDate").getAsLong()))) {
                best = reading;
            }
        }
        return best;
    }

    private static void add(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject d = device(c, str(req, "meteringDeviceID"));
        if (bool(d, "archived")) throw ApiError.bad("DeviceIsArchivedException", "Прибор учёта архивирован");
        if (bool(d, "calibrationPlanDateHasCome")) {
            throw ApiError.bad("DevicePlannedCalibrationDateHasComeException", "Наступила дата плановой поверки");
        }
        if (!String.valueOf(str(d, "lastUpdateUnixTime")).equals(str(req, "lastUpdateUnixTime"))) {
            throw ApiError.bad("ParallelAccessException", "Данные прибора учёта изменились");
        }
        if (!bool(d, "inputAllowedAnyDay") && !withinWindow(d)) {
            throw ApiError.bad("DeviceMeteringEnterPeriodExpiredException", "Период ввода показаний истёк: показания принимаются с "
                    + str(d, "readingStartInputDate") + " по " + str(d, "readingDeadlineDate"));
        }
        List<String> reading = stringList(req, "reading");
        int tariffs = Store.num(d, "tariffType").intValue();
        List<Double> values = new ArrayList<>();
        for (String v : reading) {
            try {
                values.add(Double.valueOf(clean(v)));
            } catch (NumberFormatException e) {
                throw ApiError.bad("FieldValidationException", "Показание «" + v + "» не число");
            }
        }
        if (values.size() != tariffs || values.stream().anyMatch(v -> v < 0)) {
            throw ApiError.bad("FieldValidationException", "Нужно " + tariffs + " неотрицательных показания");
        }
        int now = periodKey(Store.period(0));
        JsonObject prev = previousReading(d, now);
        if (prev != null && !bool(req, "skipCheckMetering")) {
            JsonArray pv = arr(prev, "values");
            for (int i = 0; i < values.size() && i < pv.size(); i++) {
                if (values.get(i) < Double.parseDouble(pv.get(i).getAsString())) {
                    throw ApiError.bad("DeviceMeteringValueLessThanPreviousPeriodValueException",
                            "Введённые показания меньше показаний за предыдущий период. Сохранить их?");
                }
            }
        }
        JsonArray readings = arr(d, "readings");
        for (int i = readings.size() - 1; i >= 0; i--) {
            JsonObject r = readings.get(i).getAsJsonObject();
            if ("CURRENT".equals(str(r, "readingType")) && periodKey(r.getAsJsonObject("period")) == now) readings.remove(i);
        }
        long time = Math.max(System.currentTimeMillis(), Long.parseLong(str(d, "lastUpdateUnixTime")) + 1);
        JsonObject r = new JsonObject();
        r.add("period", Store.period(0));
        r.addProperty("readingType", "CURRENT");
        JsonArray vals = new JsonArray();
        for (String v : reading) vals.add(clean(v));
        r.add("values", vals);
        r.addProperty("valueDate", time);
        r.addProperty("lastUpdateDate", time);
        readings.add(r);
        d.add("readings", readings);
        d.addProperty("lastUpdateUnixTime", String.valueOf(time));
        JsonObject o = new JsonObject();
        o.addProperty("deviceMeteringPrevPeriod", false);
        o.addProperty("state", "SAVED");
        o.add("device", deviceJson(d));
        c.json(o);
    }

    /** A reading as typed: decimal comma or point, digits maybe grouped by spaces. */
    private static String clean(String v) {
        return v.replace('\u00a0', ' ').replace(" ", "").replace(',', '.');
    }

    private static boolean withinWindow(JsonObject d) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
            Calendar from = Calendar.getInstance();
            from.setTime(f.parse(str(d, "readingStartInputDate")));
            Calendar to = Calendar.getInstance();
            to.setTime(f.parse(str(d, "readingDeadlineDate")));
            to.add(Calendar.DAY_OF_MONTH, 1);
            Calendar now = Calendar.getInstance();
            return !now.before(from) && now.before(to);
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    private static final String[][] OKEI = {{"м3", "113", "Кубический метр"}, {"кВт.ч", "245", "Киловатт-час"},
            {"Гкал", "233", "Гигакалория"}};

    private static JsonObject okei(String unit) {
        String[] row = OKEI[0];
        for (String[] r : OKEI) if (r[0].equals(unit)) row = r;
        JsonObject o = new JsonObject();
        o.addProperty("guid", "okei-" + row[1]);
        o.addProperty("code", row[1]);
        o.addProperty("actual", true);
        o.addProperty("lastUpdateDate", "01.01.2020");
        o.addProperty("createDate", "01.01.2020");
        o.addProperty("name", row[2]);
        o.addProperty("nationalSymbolName", row[0]);
        o.addProperty("nationalCodeName", row[0]);
        o.addProperty("hasChildren", false);
        o.addProperty("fromOkei", true);
        o.addProperty("existingEntry", true);
        o.addProperty("status", "APPROVED");
        o.addProperty("podrazdel", 1);
        return o;
    }

    /** MeteringDevicesWithYearsStatsResponse: each resource of the account with its reading years. */
    private static void years(Call c) throws Exception {
        JsonObject req = c.json();
        List<String> account = new ArrayList<>();
        account.add(String.valueOf(str(req, "accountID")));
        JsonArray pairs = new JsonArray();
        List<String> seen = new ArrayList<>();
        List<JsonObject> devices = devicesIn(c.store, obj(req, "area"), account);
        for (JsonObject d : devices) {
            String code = str(d, "resourceCode");
            if (seen.contains(code)) continue;
            seen.add(code);
            TreeSet<Integer> years = new TreeSet<>();
            for (JsonObject other : devices) {
                if (!code.equals(str(other, "resourceCode"))) continue;
                for (JsonElement r : arr(other, "readings")) {
                    years.add(Store.num(r.getAsJsonObject().getAsJsonObject("period"), "periodYear").intValue());
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("guid", "nsi2-" + code);
            res.addProperty("code", code);
            res.addProperty("rootEntityGuid", "nsi2-" + code);
            res.addProperty("actual", true);
            res.addProperty("lastUpdateDate", "01.01.2020");
            res.addProperty("createDate", "01.01.2020");
            res.addProperty("municipalResourceName", str(d, "resourceName"));
            res.addProperty("shortName", str(d, "resourceName"));
            res.addProperty("canLinkWithDevice", true);
            res.add("okei", okei(str(d, "unit")));
            res.addProperty("sortOrder", Integer.parseInt(code));
            JsonObject pair = new JsonObject();
            pair.addProperty("municipalResourceRef", "nsi2-" + code);
            JsonArray ys = new JsonArray();
            for (Integer y : years) ys.add(y);
            pair.add("years", ys);
            pair.add("municipalResource", res);
            pairs.add(pair);
        }
        JsonObject o = new JsonObject();
        o.add("resourceYearPairList", pairs);
        c.json(o);
    }

    /**
     * MeteringDeviceStatElement per resource: twelve monthly consumptions (the month's latest
     * reading less the latest one before it), or none when the year has no readings.
     */
    private static void stats(Call c) throws Exception {
        JsonObject req = c.json();
        int year = Store.num(req, "year").intValue();
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        List<JsonObject> devices = devicesIn(c.store, obj(req, "area"), stringList(req, "accountIDs"));
        for (JsonObject d : devices) {
            String code = str(d, "resourceCode");
            if (seen.contains(code)) continue;
            seen.add(code);
            double[][] sums = new double[12][3];
            boolean any = false;
            int tariffs = 1;
            for (JsonObject other : devices) {
                if (!code.equals(str(other, "resourceCode"))) continue;
                tariffs = Math.max(tariffs, Store.num(other, "tariffType").intValue());
                for (int m = 0; m < 12; m++) {
                    int key = year * 12 + m;
                    JsonObject cur = previousReading(other, key + 1);
                    JsonObject prev = previousReading(other, key);
                    if (cur == null || prev == null || periodKey(cur.getAsJsonObject("period")) != key) continue;
                    any = true;
                    JsonArray a = arr(cur, "values"), b = arr(prev, "values");
                    for (int t = 0; t < Math.min(3, Math.min(a.size(), b.size())); t++) {
                        sums[m][t] += Double.parseDouble(a.get(t).getAsString()) - Double.parseDouble(b.get(t).getAsString());
                    }
                }
            }
            JsonArray values = new JsonArray();
            if (any) {
                for (int m = 0; m < 12; m++) {
                    JsonObject v = new JsonObject();
                    for (int t = 0; t < 3; t++) {
                        if (t < tariffs) v.addProperty("metering" + (t + 1), Math.round(sums[m][t] * 1000) / 1000.0);
                        else v.add("metering" + (t + 1), JsonNull.INSTANCE);
                    }
                    values.add(v);
                }
            }
            JsonObject el = new JsonObject();
            el.addProperty("okeiName", str(d, "unit"));
            el.addProperty("resourceCode", code);
            el.addProperty("resourceName", str(d, "resourceName"));
            el.addProperty("tariffType", tariffs);
            el.add("values", values);
            out.add(el);
        }
        c.json(out);
    }

    /** The link in a notification: a zip of the device's reading history as CSV. */
    private static void archive(Call c) throws Exception {
        JsonObject d = device(c, c.param("deviceID"));
        StringBuilder csv = new StringBuilder("period;type;t1;t2;t3\n");
        for (JsonElement r : arr(d, "readings")) {
            JsonObject reading = r.getAsJsonObject();
            JsonObject p = reading.getAsJsonObject("period");
            csv.append(String.format(Locale.ROOT, "%02d.%d", Store.num(p, "periodMonth").intValue(), Store.num(p, "periodYear").intValue()))
                    .append(';').append(str(reading, "readingType"));
            for (JsonElement v : arr(reading, "values")) csv.append(';').append(v.getAsString());
            csv.append('\n');
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(str(d, "meteringDeviceID") + ".csv"));
            zip.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        c.file("metering_devices_history.zip", "application/zip", bytes.toByteArray());
    }
}
