/*
 * Drives the debts screen through the test host. `openDebts` signs in, opens the drawer and
 * reaches `DebtsActivity`. Each test then works the search form (result types, request number,
 * period) against the seeded server data and reads the result headers. Dates are compared through
 * `shown`, which turns a day offset from today into the app's display format, so expectations
 * follow the current date rather than fixed days. The period test goes through the Material range
 * picker in its text-input mode. `openPicker` must run before `type` and `confirm`, since
 * `dialogView` looks only in the dialogs shown at that moment.
 */
package ru.privatix.giszkh2dev.orgdebt

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.debts.DebtsActivity
import ru.privatix.giszkh2dev.activities.organizations.OrganizationInfoActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.utils.DateUtils
import com.google.android.material.R as MaterialR

/** The debt information requests made about me. */
class DebtsTest : AppTest() {
    /**
     * Resolves the string against whichever activity is current at call time, so expected labels
     * come out in the app's own locale.
     */
    private fun text(id: Int) = host.current.getString(id)

    private fun openDebts() {
        signIn()
        // Opens the drawer without animation (`false`), so after settling the debts menu item is
        // already laid out and clickable.
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START, false)
        host.settle()
        host.click(text(R.string.dashboard_menu_debts))
        assertTrue(host.current is DebtsActivity)
    }

    /**
     * Result rows are recognised by their header prefix. The list keeps on-screen order, which the
     * assertions compare exactly.
     */
    private fun headers() = host.texts().filter { it.startsWith("Запрос № ") }

    @Test
    fun requestsFoundByResultTypeOpenTheirOrganization() {
        openDebts()
        assertTrue(host.texts().contains(text(R.string.debts_search_request_type_no_values)))

        host.clickId(R.id.cRequestTypes)
        // only the result codes 3-6 are offered; the server's code 1 is not
        val offered = listOf("Задолженность подтверждена", "Задолженность не подтверждена",
            "Задолженность подтверждена частично", "Ответ не предоставлен")
        // The filter keeps only option-like labels, so the equality checks both which result types
        // are offered and their order; an extra offered code would fail it.
        assertEquals(offered, host.texts().filter { it.startsWith("Задолженность") || it.startsWith("Ответ") || it.startsWith("Запрос") })
        host.click("Задолженность подтверждена")
        host.click("Ответ не предоставлен")
        host.clickId(R.id.btnSelect)
        // The chosen types show in the field joined by a blank line, in the order they were
        // picked.
        assertTrue(host.texts().contains("Задолженность подтверждена\n\nОтвет не предоставлен"))

        host.clickId(R.id.btnSearch)
        // Only requests seeded with the two chosen result types come back. The dates are offsets
        // from today, e.g. -49 is 49 days ago.
        assertEquals(listOf("Запрос № ЗП-0002 от ${shown(-49)}", "Запрос № ЗП-0003 от ${shown(-5)}"), headers())

        host.click("Запрос № ЗП-0002 от ${shown(-49)}")
        // The detail screen shows a second date, 50 days back, besides the 49 days of the header,
        // plus the address and the covered period.
        assertTrue(host.texts().containsAll(listOf(shown(-50), "г. Москва, ул. Арбат, д. 5, кв. 7", "с 01.01.2023 по 31.12.2023")))
        host.click("ООО «УК Арбат»")
        assertTrue(host.current is OrganizationInfoActivity)
        assertTrue(host.texts().containsAll(listOf("ООО «УК Арбат»", "г. Москва, ул. Арбат, д. 5, пом. 2", "+74950000003")))
    }

    @Test
    fun theRequestNumberMayHaveAtMostThirtyCharacters() {
        openDebts()
        val search = host.current.findViewById<View>(R.id.btnSearch)
        // The plural is looked up with quantity 30 and formatted with 30, the same limit the field
        // enforces.
        val tooLong = host.current.resources.getQuantityString(R.plurals.field_size_exceeds_characters_allowed_message_28, 30, 30)

        // 31 characters, one over the limit: the message appears and the search button is
        // disabled.
        host.type(R.id.etRequestNumber, "0".repeat(31))
        assertTrue(host.texts().contains(tooLong))
        assertFalse(search.isEnabled)

        // 3 + 23 + 4 = 30 characters, exactly the limit, so the message goes away and search is
        // enabled again.
        host.type(R.id.etRequestNumber, "ЗП-" + "0".repeat(23) + "0001")
        assertFalse(host.texts().contains(tooLong))
        assertTrue(search.isEnabled)

        // A short number is accepted and matches the single seeded request ЗП-0001.
        host.type(R.id.etRequestNumber, "0001")
        host.clickId(R.id.btnSearch)
        assertEquals(listOf("Запрос № ЗП-0001 от ${shown(-19)}"), headers())

        // Back returns to the search form. A number matching nothing shows the empty-results
        // placeholder instead of headers.
        host.back()
        host.type(R.id.etRequestNumber, "9999")
        host.clickId(R.id.btnSearch)
        assertTrue(host.texts().contains(text(R.string.debts_search_result_placeholder)))
    }

    @Test
    fun pullingTheFooterUpLoadsTheNextPage() {
        // Seeds 22 extra requests as deep copies of the first one. Each gets its own id and a
        // number from ЗП-0101 to ЗП-0122, so the results overflow the first page.
        val requests = server.data().list("debtRequests")
        val model = requests[0].asJsonObject
        for (n in 1..22) requests.add(model.deepCopy().apply {
            addProperty("id", "debt-more-$n")
            addProperty("number", "ЗП-%04d".format(100 + n))
            // One day is 86 400 000 ms, so n = 1 gives a creation date 61 days back and n = 22
            // gives 82. The date is written with the default time zone.
            addProperty("createDate", SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS").format(Date(System.currentTimeMillis() - (60L + n) * 86_400_000)))
        })
        openDebts()
        host.clickId(R.id.btnSearch)
        // The results list is read directly so its adapter count, which includes the paging
        // footer, can be checked.
        val list = host.current.findViewById<RecyclerView>(R.id.rvContent)
        // the first page and the footer
        assertEquals(21, list.adapter!!.itemCount)

        // Scrolling to position 20, the footer, lays it out so `findViewByPosition` can return it.
        // Dragging it up by 300 pixels asks for the next page.
        list.scrollToPosition(20)
        host.settle()
        host.drag(list.layoutManager!!.findViewByPosition(20)!!, -300f)
        // the other five, once each, and no footer after the last page
        assertEquals(25, list.adapter!!.itemCount)
        list.scrollToPosition(24)
        host.settle()
        // The last seeded copy is shown once the list is scrolled to its final item.
        assertTrue(headers().contains("Запрос № ЗП-0122 от ${shown(-19)}"))
    }

    @Test
    fun thePeriodEndsTodayAndSpansAtMostOneYear() {
        openDebts()
        val period = host.current.findViewById<TextView>(R.id.tvRequestDateValue)
        // The default period text is kept to prove that a refused choice leaves it unchanged.
        val defaultPeriod = period.text.toString()

        openPicker()
        // Start one year and one day back. With an end of today this would span a year and a day.
        type(MaterialR.id.mtrl_picker_text_input_range_start, utcDay(-1, years = -1))
        // no day after today can be chosen
        type(MaterialR.id.mtrl_picker_text_input_range_end, utcDay(1))
        // The out-of-range message is formatted with an empty date, so only its fixed prefix is
        // matched.
        val outOfRange = host.current.getString(MaterialR.string.mtrl_picker_out_of_range, "")
        assertTrue(host.texts().any { it.startsWith(outOfRange) })
        // While a field holds a day outside the allowed range, the picker's confirm button stays
        // disabled.
        assertFalse(dialogView(MaterialR.id.confirm_button).isEnabled)
        // one year and a day is too long
        type(MaterialR.id.mtrl_picker_text_input_range_end, utcDay(0))
        confirm()
        // The picker accepts this range itself; the app then refuses it with its own error dialog.
        assertTrue(host.texts().contains(text(R.string.debts_search_date_picker_error)))
        host.click(text(R.string.common_close))
        assertEquals(defaultPeriod, period.text.toString())

        // exactly one year is taken, and the server finds the requests made in it
        openPicker()
        // From 10 days back a year ago to 10 days back today: exactly one year, which the app
        // accepts.
        type(MaterialR.id.mtrl_picker_text_input_range_start, utcDay(-10, years = -1))
        type(MaterialR.id.mtrl_picker_text_input_range_end, utcDay(-10))
        confirm()
        assertEquals(host.current.getString(R.string.debts_period_field_pattern, shown(-10, years = -1), shown(-10)), period.text.toString())
        host.clickId(R.id.btnSearch)
        // Only the requests created 19 and 49 days back fall inside the period. The one from 5
        // days back is after its end.
        assertEquals(listOf("Запрос № ЗП-0001 от ${shown(-19)}", "Запрос № ЗП-0002 от ${shown(-49)}"), headers())
    }

    // The range picker works on UTC days; the app turns the picked instants into local dates.
    private fun utcDay(days: Int, years: Int = 0): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        // Years are added before days, so `utcDay(-1, years = -1)` is the day before today's date
        // last year.
        add(Calendar.YEAR, years)
        add(Calendar.DATE, days)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /** A date as the app shows it: a seeded day n days from today, or a picked UTC day. */
    private fun shown(days: Int, years: Int = 0): String =
        DateUtils.formatDate(Calendar.getInstance().apply { time = Date(utcDay(days, years).timeInMillis) })

    /**
     * Searches every shown dialog and takes the first one that has the view. `firstNotNullOf`
     * throws if none has it.
     */
    private fun dialogView(id: Int): View = host.shownDialogs().firstNotNullOf { it.findViewById<View>(id) }

    /** Opens the period picker and switches it to typing the dates (its pencil button). */
    private fun openPicker() {
        host.clickId(R.id.tvRequestDateValue)
        // The header toggle switches the range picker from the calendar to the text fields that
        // `type` writes into.
        dialogView(MaterialR.id.mtrl_picker_header_toggle).performClick()
        host.settle()
    }

    /** Types a day into a picker field in the device's short date format, as the picker reads it. */
    private fun type(field: Int, day: Calendar) {
        // Formatting in UTC keeps the typed day equal to the UTC midnight built by `utcDay`,
        // whatever the device's zone.
        val format = DateFormat.getDateInstance(DateFormat.SHORT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        (dialogView(field) as TextInputLayout).editText!!.setText(format.format(day.time))
        host.settle()
    }

    private fun confirm() {
        // Settling after the click lets the outcome (new period text or the error dialog) appear
        // before the next assertion.
        dialogView(MaterialR.id.confirm_button).performClick()
        host.settle()
    }
}
