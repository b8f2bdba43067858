/*
 * Shows bar-chart statistics of charges for the current address, loaded twice through
 * StatisticsLoader, once by month and once by year, over the range set in onCreate. Both results
 * are grouped by agency name into AddressChargesData, whose index picks the agency shown. The
 * previous and next buttons move that index, and the radio group switches between the month and
 * year lists for that agency. Each redraw plots one bar per payment, restores or defaults the
 * selected bars, and fills the summary cells from the selected payments only. currentData exists
 * only after a successful load, and setupChart must run before any chart is shown because it
 * creates the highlight helper.
 */
package ru.privatix.giszkh2dev.activities.statistics

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import bolts.Task
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityChargesStatisticBinding
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.AccrualsPayment
import ru.privatix.giszkh2dev.models.domain.AccrualsService
import ru.privatix.giszkh2dev.models.domain.ChargesData
import ru.privatix.giszkh2dev.repository.StatisticsLoader
import ru.privatix.giszkh2dev.utils.ChartUtils
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import java.util.Calendar
import java.util.LinkedHashMap

class ChargesStatisticsActivity : BaseActivity() {
    /**
     * One agency's payments for one mode. highlights is declared outside the constructor, so the
     * generated equals, hashCode and copy leave it out; it keeps the bar selection for this agency
     * and mode between redraws.
     */
    data class Data(
        val agencyName: String,
        val payments: List<AccrualsPayment>,
        val account: Account,
    ) {
        var highlights: List<Highlight>? = null
    }

    enum class PeriodMode {
        MONTH,
        YEAR
    }

    companion object {
        private const val DEFAULT_HIGHLIGHT_COUNT = 3
        /**
         * Compared by exact equality with each service name in showSummary; matching services feed
         * the separate owning-fee cell instead of the per-code service cells.
         */
        private const val SERVICE_OWNING_NAME = "Плата за содержание жилого помещения"
    }

    /**
     * Pairs the month and year results for one address and tracks which agency is shown. The
     * agency list comes only from the month results, so an agency found only in the year results
     * is never reachable, and one missing from the year results gives null in year mode.
     */
    class AddressChargesData(
        private val addressData: AddressData,
        monthDataList: List<Data>,
        yearDataList: List<Data>,
    ) {
        private val monthData = buildMap(monthDataList)
        private val yearData = buildMap(yearDataList)
        val periods = monthData.keys.toList()

        /**
         * -1 marks an empty list; getOrNull then returns null for currentPeriod and chargesFor, so
         * callers see no data instead of an exception.
         */
        var index = if (periods.isEmpty()) -1 else 0
            private set

        /**
         * Keys by agency name in input order. A repeated name replaces the earlier Data but keeps
         * the first one's position, because LinkedHashMap keeps insertion order when a key is put
         * again.
         */
        private fun buildMap(list: List<Data>): Map<String, Data> {
            val map = LinkedHashMap<String, Data>()
            for (item in list) {
                map[item.agencyName] = item
            }
            return map
        }

        /**
         * Picks the map for the mode and looks up the current agency name; returns null when there
         * is no current index or that map lacks the name.
         */
        fun chargesFor(mode: PeriodMode): Data? { return when (mode) {
            PeriodMode.MONTH -> monthData
            PeriodMode.YEAR -> yearData
        }[periods.getOrNull(index) ?: return null] }

        val currentPeriod: String?
            get() = periods.getOrNull(index)

        /**
         * hasNext and hasPrevious keep the index within 0 to size-1; the move methods do nothing
         * at either end.
         */
        fun hasNext() = index + 1 < periods.size
        fun hasPrevious() = index > 0
        fun moveNext() {
            if (hasNext()) {
                index++
            }
        }

        fun movePrevious() {
            if (hasPrevious()) {
                index--
            }
        }
    }

    private val binding by viewBinding(ActivityChargesStatisticBinding::bind)
    /**
     * Six summary cells; showSummary fills them in order and hides the rest, so at most six values
     * appear.
     */
    private val cellBindings by lazy {
        arrayOf(
            binding.cell1,
            binding.cell2,
            binding.cell3,
            binding.cell4,
            binding.cell5,
            binding.cell6,
        )
    }

    /**
     * Set in onCreate before any load; only their YEAR and MONTH fields are passed to
     * StatisticsLoader.
     */
    private lateinit var fromCalendar: Calendar
    private lateinit var toCalendar: Calendar

    private lateinit var helper: ChartUtils.HighlightTouchListener

    /**
     * Assigned only when a load succeeds with a non-null result; code that may run earlier checks
     * isInitialized.
     */
    private lateinit var currentData: AddressChargesData
    /**
     * Shown in place of any cell value equal to zero, not only the per-resident one.
     */
    private var noLivingHumanText: String? = null
    private var counterPattern: String? = null
    private lateinit var noData: String
    private var barColor = 0
    private var highlightColor = 0
    private var zeroValueColor = 0
    private var valueColor = 0

    /**
     * Any checked id other than rbMonthMode, including none, counts as YEAR.
     */
    private val periodMode: PeriodMode
        get() = if (binding.periodGroup.checkedRadioButtonId == R.id.rbMonthMode) PeriodMode.MONTH else PeriodMode.YEAR

    private fun setupModeToggle() {
        binding.periodGroup.setOnCheckedChangeListener { _, _ ->
            if (::currentData.isInitialized) {
                showCurrentData(currentData)
            }
        }
    }

    /**
     * Turns the chart's highlighted bars into payments by their x index; indexes outside the list
     * are dropped, and no highlights give an empty list, which hides the summary.
     */
    private fun filterHighlighted(list: List<AccrualsPayment>) =
        binding.chart.highlighted?.mapNotNull { list.getOrNull(it.xIndex) } ?: emptyList()

    /**
     * The month arguments are Calendar.MONTH values, which start at zero. The continuation
     * converts the loader's ChargesData into Data only when the load succeeded.
     */
    private fun loadCharges(data: AddressData, isMonth: Boolean) =
        StatisticsLoader.loadCharges(
            data,
            fromCalendar[Calendar.YEAR],
            fromCalendar[Calendar.MONTH],
            toCalendar[Calendar.YEAR],
            toCalendar[Calendar.MONTH],
            isMonth,
        ).onSuccess {
            mapChargesData(it)
        }

    private fun mapChargesData(call: Task<List<ChargesData>>): List<Data> {
        val result = mutableListOf<Data>()
        for (item in call.result) {
            result.add(Data(item.agencyName, item.data, item.account))
        }
        return result
    }

    /**
     * Starts the month and year loads together; each continuation copies its result into a local
     * list, and whenAllResult waits for both before AddressChargesData is built. If either load
     * fails, the final onSuccess does not run and the returned task carries that failure.
     */
    private fun loadAddressCharges(data: AddressData): Task<AddressChargesData> {
        val monthData = mutableListOf<Data>()
        val yearData = mutableListOf<Data>()

        val requests = listOf(
            loadCharges(data, true).onSuccess {
                monthData.addAll(it.result)
            },
            loadCharges(data, false).onSuccess {
                yearData.addAll(it.result)
            },
        )

        return Task.whenAllResult(requests).onSuccess {
            AddressChargesData(data, monthData, yearData)
        }
    }

    /**
     * Loads only when the current address has an account with a non-null accountID and the network
     * is available; otherwise it shows the no-data alert. A null result leaves the screen as it
     * was.
     */
    private fun loadCurrentAddress() {
        val currentAddressData = App.state.currentAddressDataSafe
        val selectedAccount = currentAddressData.accountList?.find { it.accountID != null }
        val isSelectedAccountValid = selectedAccount != null
        if (isSelectedAccountValid && FileUtils.isNetworkAvailable(this)) {
            loadAsync(loadAddressCharges(App.state.currentAddressDataSafe),
                object : ResponseCallback<AddressChargesData>() {
                    override fun onSuccess(result: AddressChargesData?) {
                        if (result != null) {
                            currentData = result
                            showCurrentData(currentData)
                        }
                    }
                })
        } else {
            setNoDataVisible(true)
        }
    }

    /**
     * Builds one bar per payment with x equal to its list position, which filterHighlighted relies
     * on to map highlights back to payments. highestValue starts at zero, so with no positive
     * charges the axis range is set from 0.
     */
    private fun drawChart(chart: BarChart, list: List<AccrualsPayment>) {
        var highestValue = 0.0
        val entries = mutableListOf<BarEntry>()
        val labels = mutableListOf<String>()

        for (item in list) {
            val value = item.charged
            if (value > highestValue) {
                highestValue = value
            }

            entries += BarEntry(value.toFloat(), entries.size)
            labels += formatPeriodLabel(item)
        }

        val dataSet = BarDataSet(entries, null).apply {
            setDrawValues(false)
            setColors(barColor)
            highLightAlpha = 255
            highLightColor = highlightColor
        }

        ChartUtils.setupYAxisRange(chart, highestValue)
        chart.data = BarData(labels, dataSet)
        ChartUtils.setVisibleRange(chart, labels.size)
    }

    /**
     * With a month, gives month and two-digit year, e.g. month 3 of 2024 gives "03.24"; a null
     * month gives the year alone, e.g. "2024".
     */
    private fun formatPeriodLabel(payment: AccrualsPayment) = payment.run {
        if (periodMonth == null) {
            "$periodYear"
        } else {
            "%02d.%02d".format(periodMonth, periodYear % 100)
        }
    }

    /**
     * Hides the agency switcher when there are no agencies. The counter is one-based: index 0 of 3
     * agencies formats as 1 and 3. Arrows use INVISIBLE, not GONE, so they keep their space in the
     * layout.
     */
    private fun showPeriodData(data: AddressChargesData) {
        if (data.periods.isEmpty()) {
            binding.agencyNameSwitcherLayout.visibility = View.GONE
        } else {
            binding.agencyNameSwitcherLayout.visibility = View.VISIBLE
            binding.agencyNameView.text = data.currentPeriod
            binding.agencyCounter.text =
                counterPattern?.format(data.index + 1, data.periods.size)
            binding.btnNext.visibility = if (data.hasNext()) View.VISIBLE else View.INVISIBLE
            binding.btnPrevious.visibility =
                if (data.hasPrevious()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Ignores indexes past the six cells. A value of exactly zero shows noLivingHumanText in
     * zeroValueColor; any other value is formatted as roubles.
     */
    private fun fillCell(index: Int, title: String, value: Double) {
        val cell = cellBindings.getOrNull(index) ?: return

        cell.container.visibility = View.VISIBLE
        cell.cellTitle.text = title
        cell.cellValue.text =
            if (value == 0.0) noLivingHumanText else Money.getCurrency(
                this,
                getString(R.string.common_roubles, FieldUtils.formatAmount(value))
            )
        cell.cellValue.setTextColor(if (value == 0.0) zeroValueColor else valueColor)
    }

    /**
     * Averages over the given payments: total charged divided by their count, the same per
     * resident by also dividing by livingHuman, the owning fee, and per-service sums keyed by
     * serviceCode. E.g. charges 1200, 1500 and 1800 give total 4500, average 1500 and, with
     * livingHuman 2, 750 per resident.
     */
    private fun showSummary(list: List<AccrualsPayment>, account: Account) {
        var cellIndex = 0

        if (list.isNotEmpty()) {
            binding.chargedAmountContainer.visibility = View.VISIBLE

            var total = 0.0
            // Starts at zero and becomes null as soon as one payment lacks the owning-fee service;
            // once null it stays null, so its cell appears only when every payment has that
            // service.
            var owningFee: Double? = 0.0
            val services = mutableMapOf<String, AccrualsService>()

            for (item in list) {
                total += item.charged

                var hasOwningFee = false

                for (service in item.servicesSafe) {
                    if (SERVICE_OWNING_NAME == service.serviceName) {
                        hasOwningFee = true
                        if (owningFee != null) {
                            owningFee += service.totalAccured
                        }
                        continue
                    }

                    // Services without a code are skipped. The first one with a code is stored as
                    // its copy property, and later ones with the same code are added onto that
                    // stored object.
                    val code = service.serviceCode ?: continue
                    val current = services[code]
                    if (current == null) {
                        services[code] = service.copy
                    } else {
                        current.totalAccured += service.totalAccured
                    }
                }

                if (!hasOwningFee) {
                    owningFee = null
                }
            }

            binding.chargedAmount.text = Money.getCurrency(
                this,
                getString(R.string.common_roubles, FieldUtils.formatAmount(total))
            )

            val divider = list.size.toDouble()
            // Cells 0 and 1 are filled whenever the list is non-empty; the per-resident value is
            // 0.0 when livingHuman is 0, which fillCell shows as noLivingHumanText.
            fillCell(0, getString(R.string.charges_statistics_by_account), total / divider)
            cellIndex++

            fillCell(
                1, getString(R.string.charges_statistics_per_resident),
                if (account.livingHuman == 0) 0.0 else total / divider / account.livingHuman
            )
            cellIndex++

            if (owningFee != null) {
                fillCell(2, getString(R.string.charges_statistics_owning_fee), owningFee / divider)
                cellIndex++
            }

            // Services fill the remaining cells in ascending order of their summed totals, so when
            // more exist than fit, the largest are left out. Services with no name or a zero
            // average are skipped without using a cell.
            for (service in services.values.sortedBy { it.totalAccured }) {
                if (cellIndex >= cellBindings.size) {
                    break
                }

                val value = service.totalAccured / divider
                val name = service.serviceName
                if (name == null || value == 0.0) {
                    continue
                }

                fillCell(cellIndex, name, value)
                cellIndex++
            }
        } else {
            binding.chargedAmountContainer.visibility = View.GONE
        }

        // Hides every cell not filled above, including all six when the list is empty.
        while (cellIndex < cellBindings.size) {
            cellBindings[cellIndex++].container.visibility = View.GONE
        }
    }

    /**
     * The first time a Data is shown, the last bars up to DEFAULT_HIGHLIGHT_COUNT are selected:
     * with 5 payments those are x indexes 4, 3 and 2. The list is stored on Data, so switching
     * agency or mode and back restores the selection.
     */
    private fun showChart(charges: Data) {
        val payments = charges.payments
        drawChart(binding.chart, payments)

        if (charges.highlights == null) {
            // По умолчанию выделяются последние столбцы
            val list = mutableListOf<Highlight>()
            var i = 0
            while (i < DEFAULT_HIGHLIGHT_COUNT && i < payments.size) {
                list.add(Highlight(payments.size - i - 1, 0))
                i++
            }
            charges.highlights = list
        }

        // Passes a new mutable list, so changes made to it do not alter the stored highlights.
        helper.setHighlights(charges.highlights?.toMutableList(), false)
        binding.chart.invalidate()
    }

    private fun setNoDataVisible(isNoData: Boolean) {
        if (isNoData) {
            binding.alertView.alertLayout.visibility = View.VISIBLE
            binding.alertView.alertText.text = noData
            binding.contentScrollView.visibility = View.GONE
        } else {
            binding.alertView.alertLayout.visibility = View.GONE
            binding.contentScrollView.visibility = View.VISIBLE
        }
    }

    /**
     * showSummary runs after showChart so that it reads the chart's highlights once this Data's
     * highlights have been passed to the helper. An empty payments list shows the alert without
     * redrawing the chart or the summary.
     */
    private fun showCurrentData(addressCharges: AddressChargesData) {
        // Shows the no-data alert when the current period has no data for the selected mode.
        val data = addressCharges.chargesFor(periodMode) ?: return setNoDataVisible(true)

        val isNoData = if (data.payments.isNotEmpty()) {
            showPeriodData(addressCharges)
            showChart(data)
            showSummary(filterHighlighted(data.payments), data.account)
            false
        } else {
            true
        }

        setNoDataVisible(isNoData)
    }

    private fun bindNavigationClicks() {
        // Each button moves the agency index and redraws in the current mode; the check keeps a
        // click at either end from redrawing.
        binding.btnPrevious.setOnClickListener {
            if (currentData.hasPrevious()) {
                currentData.movePrevious()
                showCurrentData(currentData)
            }
        }

        binding.btnNext.setOnClickListener {
            if (currentData.hasNext()) {
                currentData.moveNext()
                showCurrentData(currentData)
            }
        }
    }

    private fun setupChart() {
        barColor = ContextCompat.getColor(this, R.color.charges_statistics_bar)
        highlightColor = ContextCompat.getColor(this, R.color.charges_statistics_highlight)
        zeroValueColor =
            ContextCompat.getColor(this, R.color.consumption_statistics_no_living_human)
        valueColor = ContextCompat.getColor(this, R.color.consumption_statistics_cell_value)

        ChartUtils.setupChartStyle(binding.chart)

        binding.chart.xAxis.run {
            setDrawGridLines(false)
            textSize = 12f
        }

        binding.chart.getAxis(YAxis.AxisDependency.LEFT).textSize = 12f

        // Created here before any data can be shown, since showChart uses it. On each selection
        // change the callback saves a copy of the highlights on the shown Data and recomputes only
        // the summary, leaving the chart as drawn.
        helper = ChartUtils.HighlightTouchListener(binding.chart)
        helper.setCallback(object : ChartUtils.HighlightTouchListener.HighlightCallback {
            override fun onHighlightsChanged(highlights: List<Highlight>) {
                val mode = periodMode
                val charges = currentData.chargesFor(mode) ?: return
                charges.highlights = highlights.toList()
                showSummary(filterHighlighted(charges.payments), charges.account)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_charges_statistic)
        setSupportActionBar(binding.toolbar)
        val bar = supportActionBar
        if (bar != null) {
            bar.setHomeAsUpIndicator(R.drawable.back_arrow)
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setDisplayShowTitleEnabled(true)
        }

        // toCalendar is the current moment and ends the requested range.
        toCalendar = Calendar.getInstance()

        // Начало периода — на год раньше текущего.
        fromCalendar =
            DateUtils.truncateTo2(Calendar.getInstance(), Calendar.YEAR)
                .apply { this[Calendar.YEAR] -= 1 }

        // Strings are read before setupAddressLabel, whose callback starts loading and later uses
        // them.
        noLivingHumanText = getString(R.string.charges_statistics_no_living_human)
        counterPattern = getString(R.string.charges_statistics_counter_agencies_pattern)
        noData = getString(R.string.charges_statistics_no_data)

        setupModeToggle()
        setupChart()

        bindNavigationClicks()

        // Loading starts only through this callback, after the chart, toggle and buttons above are
        // set up.
        FieldUtils.setupAddressLabel(binding.addressPager, true) { loadCurrentAddress() }
    }
}
