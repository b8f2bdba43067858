package ru.privatix.giszkh2dev.meter

import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.meterings.MeteringDevicesActivity
import ru.privatix.giszkh2dev.activities.meterings.ReadingsActivity
import ru.privatix.giszkh2dev.activities.meterings.VerificationsActivity
import ru.privatix.giszkh2dev.host.AppHost
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads
import ru.privatix.giszkh2dev.views.AddressesLabel

/** Devices of the address, reading history, submitting readings, verifications, the history archive. */
class MeteringTest : AppTest() {
    /**
     * Formats a string resource of the activity on top, so expected texts match the app's own
     * wording.
     */
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)

    /**
     * Returns the server's stored device object itself, not a copy: later server answers see any
     * property set on it. A missing id fails the test at once.
     */
    private fun device(id: String): JsonObject = server.data().find("meteringDevices", "meteringDeviceID", id)!!

    /** The month `offset` months from this one, as the readings screen names it ("Ноябрь 2026"). */
    private fun periodLabel(offset: Int): String {
        // Calendar.MONTH counts from 0, so it indexes common_months directly. In January, offset
        // -1 gives December and the previous year.
        val c = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, offset) }
        return host.current.resources.getStringArray(R.array.common_months)[c[Calendar.MONTH]] + " " + c[Calendar.YEAR]
    }

    /** The device's stored readings of the current month, as typed values. */
    private fun currentReadings(id: String): List<List<String>> {
        // periodMonth counts from 1 while Calendar.MONTH counts from 0: in November MONTH is 10
        // and matches periodMonth 11. An empty result means nothing was stored for this month.
        val now = Calendar.getInstance()
        return device(id).getAsJsonArray("readings").map { it.asJsonObject }
            .filter { it.getAsJsonObject("period").let { p -> p["periodMonth"].asInt == now[Calendar.MONTH] + 1 && p["periodYear"].asInt == now[Calendar.YEAR] } }
            .map { r -> r.getAsJsonArray("values").map { it.asString } }
    }

    /**
     * Ends on the device list of the first address and fails the test if another screen is on top.
     */
    private fun openDevices() {
        signIn()
        host.click(text(R.string.dashboard_metering_devices))
        assertTrue(host.current is MeteringDevicesActivity)
    }

    private fun openReadings(resourceName: String) {
        host.click(resourceName)
        assertTrue(host.current is ReadingsActivity)
    }

    private fun visible(id: Int) = host.current.findViewById<View>(id).isShown

    /**
     * zip stops at the shorter list, so one value fills only t1 and two fill t1 and t2; the finish
     * button then submits whatever the fields hold.
     */
    private fun send(vararg values: String) {
        listOf(R.id.t1EditView, R.id.t2EditView, R.id.t3EditView).zip(values).forEach { (id, v) -> host.type(id, v) }
        host.clickId(R.id.btnFinish)
    }

    /**
     * Finds the label with exactly this text and looks for the icon in the label's parent row.
     * Icons are compared by constant state because each getDrawable call returns a new drawable
     * object.
     */
    private fun iconOf(resourceName: String): Any? {
        val label = AppHost.find(host.current.window.decorView) { it is TextView && it.text.toString() == resourceName }!!
        return ((label.parent as View).findViewById<ImageView>(R.id.iconResource)).drawable.constantState
    }

    @Test
    fun theDevicesOfTheAddressShowOneRowPerResource() {
        openDevices()
        val deadline = device("dev-1")["readingDeadlineDate"].asString
        val texts = host.texts()
        assertTrue(texts.containsAll(listOf("Холодная вода", text(R.string.metering_devices_device_number, "ХВС-001"),
            "Электрическая энергия", text(R.string.metering_devices_device_number, "ЭЛ-002"), text(R.string.common_need_set_readings, deadline))))
        // the replaced (archived) meter is not listed
        assertFalse(texts.contains(text(R.string.metering_devices_device_number, "ХВС-000")))
        // each resource gets its icon by the code the server sends
        assertEquals(host.current.getDrawable(R.drawable.counter_coldwater_blue)!!.constantState, iconOf("Холодная вода"))
        assertEquals(host.current.getDrawable(R.drawable.counter_electro_blue)!!.constantState, iconOf("Электрическая энергия"))

        // Switching the address pager to the second address shows that address's devices in place
        // of the first's.
        host.current.findViewById<AddressesLabel>(R.id.addressPager).setCurrentItem(1)
        host.settle()
        assertTrue(host.texts().contains(text(R.string.metering_devices_device_number, "ЭЛ-003")))
        assertFalse(host.texts().contains(text(R.string.metering_devices_device_number, "ХВС-001")))
    }

    @Test
    fun theReadingHistoryWalksTheEntriesOfEachPeriod() {
        openDevices()
        openReadings("Холодная вода")
        // the latest entry of the latest period with readings
        assertTrue(host.texts().containsAll(listOf(periodLabel(-1), text(R.string.readings_type_current), "123.45")))
        // one tariff: one input field
        assertTrue(visible(R.id.t1EditView))
        assertFalse(visible(R.id.t2EditView) || visible(R.id.t3EditView))

        // Next steps to older entries: within last month the current reading comes before the
        // verification one, then the month before starts.
        host.clickId(R.id.btnNext)
        assertTrue(host.texts().containsAll(listOf(periodLabel(-1), text(R.string.readings_type_verification), "120")))
        host.clickId(R.id.btnNext)
        assertTrue(host.texts().containsAll(listOf(periodLabel(-2), text(R.string.readings_type_current), "117.9")))
        // Previous steps back, to last month's verification entry.
        host.clickId(R.id.btnPrevious)
        assertTrue(host.texts().containsAll(listOf(periodLabel(-1), "120")))

        // the period picker
        host.clickId(R.id.periodView)
        // DatePicker months also count from 0, so the Calendar month passes through unchanged.
        val c = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -3) }
        host.current.findViewById<DatePicker>(R.id.datePicker).updateDate(c[Calendar.YEAR], c[Calendar.MONTH], 1)
        host.clickId(R.id.tvApplyDate)
        assertTrue(host.texts().containsAll(listOf(periodLabel(-3), "112.4")))
    }

    @Test
    fun aReadingOfTwoTariffsIsSavedAndShowsInTheHistory() {
        openDevices()
        openReadings("Электрическая энергия")
        assertTrue(visible(R.id.t2EditView))
        assertFalse(visible(R.id.t3EditView))

        // The comma in the second value is turned into a decimal point, so the server stores
        // "1900.5".
        send("4300", "1900,5")
        assertTrue(host.texts().contains(text(R.string.readings_saved)))
        assertEquals(listOf(listOf("4300", "1900.5")), currentReadings("dev-2"))
        host.click(text(R.string.common_close))
        // the saved reading is this month's entry of the history and fills the fields
        assertTrue(host.texts().containsAll(listOf(periodLabel(0), "4300", "1900.5")))
        assertEquals("4300", host.current.findViewById<EditText>(R.id.t1EditView).text.toString())

        host.back()
        assertTrue(host.current is MeteringDevicesActivity)
        host.back()
        assertTrue(host.current is DashboardActivity)
        // the dashboard's counters come in a little later
        val oneWaits = host.current.resources.getQuantityString(R.plurals.dashboard_metering_devices_count, 1, 1)
        // Waits up to 20 seconds of real time and settles the host on each turn. The assertion
        // message lists the texts shown when the wait ran out.
        val deadline = System.currentTimeMillis() + 20000
        while (!host.texts().contains(oneWaits) && System.currentTimeMillis() < deadline) host.settle()
        assertTrue(host.texts().toString(), host.texts().contains(oneWaits))
    }

    @Test
    fun theVerificationHistoryListsTheDevicesVerifications() {
        openDevices()
        openReadings("Холодная вода")
        host.click(text(R.string.readings_action_history))
        assertTrue(host.current is VerificationsActivity)
        // Shown as day 01, a two-digit month and the year, e.g. 01.09.2025 for a previous month of
        // September 2025.
        val verificationDate = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
            .let { String.format("01.%02d.%d", it[Calendar.MONTH] + 1, it[Calendar.YEAR]) }
        assertTrue(host.texts().containsAll(listOf("01.03.2024", "01.03.2030", verificationDate)))

        // a tap on the dates opens who verified the device and why (an unplanned one with no reason given)
        host.click(verificationDate)
        assertTrue(host.texts().containsAll(listOf(text(R.string.verifications_owner_text) + " ООО «Метрология»",
            text(R.string.verifications_reason_text) + " ")))
        host.click("01.03.2024")
        assertTrue(host.texts().contains(text(R.string.verifications_reason_text) + " " + text(R.string.verifications_planned_text)))
    }

    @Test
    fun theHistoryArchiveOfANotificationLinkIsTheDevicesReadings() {
        val downloads = Downloads.install()
        signIn()
        // Takes the first single-quoted href in the description of notification n-2.
        val link = Regex("href='([^']+)'").find(server.data().find("notifications", "guid", "n-2")!!["userDescription"].asString)!!.groupValues[1]

        // Calls the app's API directly, without a tap. The file lands in the Downloads provider
        // installed above, under the name the app gives it.
        App.getApi().downloadMeteringHistory(link)

        val zip = ZipInputStream(downloads.bytes("metering_devices_history.zip")!!.inputStream())
        assertEquals("dev-1.csv", zip.nextEntry!!.name)
        val rows = zip.readBytes().toString(Charsets.UTF_8).lines()
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
            .let { String.format("%02d.%d", it[Calendar.MONTH] + 1, it[Calendar.YEAR]) }
        // Each CSV row is month.year;type;value with three decimals, and the rows must include the
        // base reading of 03.2024.
        assertTrue(rows.toString(), rows.containsAll(listOf("03.2024;BASE;100.000", "$month;VERIFICATION;120.000", "$month;CURRENT;123.450")))
    }

    @Test
    fun aReadingThatCannotReachTheServerSaysSo() {
        openDevices()
        openReadings("Холодная вода")
        // With the server stopped the submission cannot connect, and the screen shows the general
        // network error.
        server.stop()
        send("130")
        assertTrue(host.texts().contains(text(R.string.common_network_error)))
    }

    @Test
    fun theOtherRefusalsShowTheirMessages() {
        openDevices()
        val dev = device("dev-1")

        // the input window closed on the server: the device list is reloaded, then its message shows
        openReadings("Холодная вода")
        // The old deadline is kept so that it can be restored after this case. The screen still
        // holds the deadline it loaded, so only the server sees the closed window.
        val deadline = dev["readingDeadlineDate"]
        dev.addProperty("readingDeadlineDate", "01.01.2020")
        send("130")
        assertTrue(host.texts().any { it.startsWith("Период ввода показаний истёк") })
        host.click(text(R.string.common_close))
        dev.add("readingDeadlineDate", deadline)
        host.back()

        // another 400: its message, then the screen reloads
        openReadings("Холодная вода")
        // The server now expects two values for this device while one is sent, and answers with
        // its own 400 message.
        dev.addProperty("tariffType", 2)
        send("130")
        assertTrue(host.texts().contains("Нужно 2 неотрицательных показания"))
        host.click(text(R.string.common_close))
        assertTrue(host.current is ReadingsActivity)
        dev.addProperty("tariffType", 1)

        // the device changed meanwhile: the message, then back to a reloaded list
        dev.addProperty("lastUpdateUnixTime", "1")
        send("130")
        assertTrue(host.texts().contains(text(R.string.readings_device_parallel_access_exception)))
        host.click(text(R.string.common_refresh))
        assertTrue(host.current is MeteringDevicesActivity)

        openReadings("Холодная вода")
        dev.addProperty("calibrationPlanDateHasCome", true)
        send("130")
        assertTrue(host.texts().contains(text(R.string.readings_device_planned_calibration_date_has_come_exception)))
        host.click(text(R.string.common_close))
        assertTrue(host.current is MeteringDevicesActivity)
        dev.addProperty("calibrationPlanDateHasCome", false)

        openReadings("Холодная вода")
        dev.addProperty("archived", true)
        send("130")
        assertTrue(host.texts().contains(text(R.string.readings_device_is_archived_exception)))
        host.click(text(R.string.common_close))
        assertTrue(host.current is MeteringDevicesActivity)
        dev.addProperty("archived", false)

        // the account is no longer the user's: back to the dashboard
        openReadings("Холодная вода")
        // The device now belongs to another account; the message names the account number
        // 1000000001.
        dev.addProperty("accountID", "acc-gone")
        send("130")
        assertTrue(host.texts().contains(text(R.string.common_account_not_available, "1000000001")))
        host.click(text(R.string.common_close))
        assertTrue(host.current is DashboardActivity)
        // None of the refused submissions left a reading for this month.
        assertTrue(currentReadings("dev-1").isEmpty())
    }

    @Test
    fun readingsAreDecimalsAndAValueBelowLastPeriodsIsSavedOnlyWhenConfirmed() {
        openDevices()
        openReadings("Холодная вода")
        val field = host.current.findViewById<EditText>(R.id.t1EditView)
        // a comma is the decimal separator too; what is not a number does not go in
        host.type(R.id.t1EditView, "12,5")
        assertEquals("12.5", field.text.toString())
        host.type(R.id.t1EditView, "abc")
        assertEquals("", field.text.toString())
        // An empty field keeps the finish button disabled.
        assertFalse(host.current.findViewById<View>(R.id.btnFinish).isEnabled)
        // at most 15 digits before the point and 7 after it
        for (wrong in listOf("1234567890123456", "121.12345678")) {
            send(wrong)
            assertTrue(host.texts().contains(text(R.string.readings_wrong_format)))
            assertTrue(visible(R.id.t1EditViewErrorIcon))
            host.click(text(R.string.common_close))
        }

        // Exactly 7 decimals passes the format check. The value is below last period's 123.45, so
        // the app asks before saving.
        send("121.1234567")
        assertTrue(host.texts().contains("Введённые показания меньше показаний за предыдущий период. Сохранить их?"))
        // "no" marks the field lower than last period's latest reading and saves nothing
        host.click(text(R.string.common_no))
        assertTrue(visible(R.id.t1EditViewErrorIcon))
        assertTrue(currentReadings("dev-1").isEmpty())
        // "yes" sends it again, the check skipped
        host.clickId(R.id.btnFinish)
        host.click(text(R.string.common_yes))
        assertTrue(host.texts().contains(text(R.string.readings_saved)))
        // The value is stored as typed, with all seven decimals.
        assertEquals(listOf(listOf("121.1234567")), currentReadings("dev-1"))
    }
}
