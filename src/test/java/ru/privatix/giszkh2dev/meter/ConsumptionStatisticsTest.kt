package ru.privatix.giszkh2dev.meter

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonArray
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.statistics.ConsumptionStatisticsActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.misc.AppLineChart

/** Consumption statistics by resource and year, computed by the server from the stored readings. */
class ConsumptionStatisticsTest : AppTest() {
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)

    private fun yearOf(offset: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, offset) }[Calendar.YEAR]

    @Test
    fun statisticsShowEachResourceByYearAndSkipAnEmptyYear() {
        signIn()
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        host.settle()
        host.click(text(R.string.dashboard_menu_consumption_statistics))
        assertTrue(host.current is ConsumptionStatisticsActivity)

        // cold water starts at its latest year
        assertTrue(host.texts().containsAll(listOf("Холодная вода", text(R.string.consumption_statistics_year, yearOf(-1)))))

        // back to 2024: the new meter's first reading gives no consumption, so 2023 (the replaced meter's) shows instead
        repeat((-3..-1).map { yearOf(it) }.distinct().size) { host.clickId(R.id.prev_year_btn) }
        assertTrue(host.texts().containsAll(listOf(text(R.string.consumption_statistics_year, 2023), text(R.string.consumption_statistics_total, 2023), "45.50")))
        // a past year plots all twelve months; June has the most
        val chart = host.current.findViewById<AppLineChart>(R.id.chart)
        assertTrue(chart.isShown)
        assertEquals(12, chart.data.xVals.size)
        assertEquals(30f, chart.data.yMax)

        host.clickId(R.id.btn_next_resource)
        // two tariffs: the year's consumption of each (last month's reading less the one before)
        assertTrue(host.texts().containsAll(listOf("Электрическая энергия", text(R.string.consumption_statistics_year, yearOf(-1)),
            text(R.string.consumption_statistics_t1), "150.00", text(R.string.consumption_statistics_t2), "70.00")))
    }

    @Test
    fun aYearOfOnlyZeroConsumptionShowsAZeroMinimum() {
        // every reading of the current cold water meter is the same, so its latest year consumed nothing
        server.data().find("meteringDevices", "meteringDeviceID", "dev-1")!!.getAsJsonArray("readings")
            .forEach { it.asJsonObject.add("values", JsonArray().apply { add("100.000") }) }
        signIn()
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        host.settle()
        host.click(text(R.string.dashboard_menu_consumption_statistics))

        assertTrue(host.texts().containsAll(listOf("Холодная вода", text(R.string.consumption_statistics_year, yearOf(-1)))))
        // the minimum cell shows zero, not the seed of the search for the smallest month
        val minimum = host.current.findViewById<View>(R.id.cell_4).findViewById<TextView>(R.id.cell_value)
        assertEquals("0.00", minimum.text.toString())
    }
}
