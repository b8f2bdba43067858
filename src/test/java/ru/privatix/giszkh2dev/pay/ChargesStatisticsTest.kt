/*
 * Checks the charges statistics screen, reached from the dashboard drawer, against seeded payment
 * documents. It covers the month view's bar count and sums, the switch to the year view, and
 * paging to the next organization with `btnNext`. The second test makes the statistics request
 * fail and checks that the mode can still be switched after the error dialog is closed.
 */
package ru.privatix.giszkh2dev.pay

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.github.mikephil.charting.charts.BarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.statistics.ChargesStatisticsActivity

/** Charge statistics of the address's accounts by month and by year. */
class ChargesStatisticsTest : PayTest() {
    /**
     * Counts the x values of the data the chart currently holds, one per bar.
     */
    private fun bars() = host.current.findViewById<BarChart>(R.id.chart).data.xVals.size

    @Test
    fun chargesShowByMonthAndByYearForEachAccount() {
        signIn()
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        host.settle()
        host.click(text(R.string.dashboard_menu_charges_statistics))
        assertTrue(host.current is ChargesStatisticsActivity)

        // by month: bars from January of last year to this month, the last three chosen (the two documents of the account)
        assertEquals(13 + Calendar.getInstance()[Calendar.MONTH], bars())
        // The expected figures relate as 6 825.66 / 3 = 2 275.22, and half of that is 1 137.61.
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", text(R.string.charges_statistics_counter_agencies_pattern, 1, 2),
            roubles("6 825.66"), text(R.string.charges_statistics_by_account), roubles("2 275.22"),
            text(R.string.charges_statistics_per_resident), roubles("1 137.61"))))

        host.click(text(R.string.layout_by_year))
        // Two bars, last year and this one. The second sum, 3 412.83, is half of 6 825.66.
        assertEquals(2, bars())
        assertTrue(host.texts().containsAll(listOf(roubles("6 825.66"), roubles("3 412.83"))))

        // The counter moves from 1 of 2 to 2 of 2 as the next organization's figures load.
        host.clickId(R.id.btnNext)
        assertTrue(host.texts().containsAll(listOf("ПАО «Энергосбыт»", text(R.string.charges_statistics_counter_agencies_pattern, 2, 2),
            roubles("1 131.80"))))
    }

    @Test
    fun afterAFailedLoadTheModeCanStillBeSwitched() {
        // The statistics endpoint answers forbidden, so loading fails and an error dialog must be
        // closed before the mode switch.
        server.setForbidden("/mobile/api/rest/services/mobile/payment/charge/stat", "AccessCheckException")
        signIn()
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        host.settle()
        host.click(text(R.string.dashboard_menu_charges_statistics))
        host.click(text(R.string.common_close))
        host.click(text(R.string.layout_by_year))
        assertTrue(host.current is ChargesStatisticsActivity)
    }
}
