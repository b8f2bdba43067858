/*
 * Shows monthly consumption statistics for each municipal resource of the currently selected
 * address, with a chart, totals and four summary cells for one year at a time. An address change
 * resets the state and loads the resource list. If the list is non-empty, the first resource is
 * selected, which loads its latest year. Yearly stats come from a per-year cache or from
 * StatisticsLoader, then updateUI renders them. Loads are asynchronous and finish on the UI
 * thread, so each step compares the captured address and resource with the current ones and drops
 * stale results. fillChart must run before the cells are filled, because it computes the min, max
 * and month count that updateUI reads.
 */
package ru.privatix.giszkh2dev.activities.statistics

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat

import bolts.Continuation
import bolts.Task

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.text.DecimalFormat
import java.util.Calendar

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.repository.StatisticsLoader
import ru.privatix.giszkh2dev.misc.AppLineChart
import ru.privatix.giszkh2dev.misc.SpacedDecimalFormat
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.MeteringDeviceStatElement
import ru.privatix.giszkh2dev.models.domain.MeteringDeviceStatValue
import ru.privatix.giszkh2dev.models.domain.MunicipalResourceWithYears
import ru.privatix.giszkh2dev.utils.ChartUtils
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.views.AddressesLabel

class ConsumptionStatisticsActivity : BaseActivity() {

    companion object {
        private const val DATA_CELLS_COUNT = 4
    }

    /**
     * Index into currentResource.years, not a calendar year; selectResource moves it to the last
     * entry, and the year buttons and the empty-year fallback move it one step at a time.
     */
    private var selectedYearIndex = 0

    private var alertView: FrameLayout? = null
    private var alertViewRoot: LinearLayout? = null
    private var alertText: TextView? = null
    private var consumptionsLayout: LinearLayout? = null

    private var prevYearButton: ImageButton? = null
    private var nextYearButton: ImageButton? = null
    private var yearText: TextView? = null
    private var chart: AppLineChart? = null

    private var infoTitleText: TextView? = null
    private var infoValueText: TextView? = null
    private var infoUnitText: TextView? = null

    private var resourcesSwitcherLayout: View? = null
    private var resourcesSwitcherShadow: View? = null
    private var resourceNameView: TextView? = null
    private var resourceCounterView: TextView? = null
    private var nextResourceButton: AppCompatImageButton? = null
    private var previousResourceButton: AppCompatImageButton? = null

    private var noDataView: LinearLayout? = null

    /**
     * Holds the DATA_CELLS_COUNT summary cells, filled by updateUI in this order: by account, per
     * resident, maximum month, minimum month.
     */
    private var cellViews: Array<View?>? = null

    private var commonChartYOffset = 0f
    private var commonChartXOffset = 0f
    private var chartXTextSize = 0f
    private var chartYTextSize = 0f
    private var commonChartBottomOffset = 0f
    private var chartGridColor = 0
    private var commonChartGridLineWidth = 0f
    private var noIndicationsColor = 0
    private var hasIndicationsColor = 0
    private var noLivingHumanColor = 0
    private var cellValueColor = 0
    private var circleRadius = 0f
    private var circleHoleRadius = 0f
    private var circleLineWidth = 0f

    private var noLivingHumanText: String? = null
    private var monthNames: Array<String>? = null

    /**
     * maxConsumption, minConsumption, maxMonth, minMonth and accountCount are recomputed by every
     * fillChart call and then read by updateUI in the same pass.
     */
    private var maxConsumption = 0.0
    private var maxMonth: Calendar? = null
    private var minMonth: Calendar? = null
    private var accountCount = 0

    private var densityDpi = 0

    /**
     * Cache keyed first by year and then by resource; it stays null until resetState runs, and
     * until then nothing fetched is stored.
     */
    private var yearValues: SparseArray<Map<MunicipalResourceWithYears, MeteringDeviceStatElement>>? =
        null
    private var municipalResources: List<MunicipalResourceWithYears>? = null
    private var currentResource: MunicipalResourceWithYears? = null
    /**
     * Position of currentResource in municipalResources, shown 1-based in the resource counter.
     */
    private var resourceIndex = 0

    private val valueFormat: DecimalFormat = SpacedDecimalFormat()
    private var minConsumption = java.lang.Double.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base activity reports the app state is not ready, no layout, views or listeners
        // are set up.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_consumption_statistic)

        setupToolbar()
        // findViews must run before setupChart, which reads the chart view and the dimensions and
        // colours loaded here.
        findViews()
        setupChart()
        setYearButtonListeners()
        setupAddressPager()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.back_arrow)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun findViews() {
        densityDpi = resources.displayMetrics.densityDpi

        alertViewRoot = findViewById(R.id.alertViewRoot)
        alertView = findViewById(R.id.alertView)
        alertText = findViewById(R.id.alertText)
        prevYearButton = findViewById(R.id.prev_year_btn)
        nextYearButton = findViewById(R.id.next_year_btn)
        yearText = findViewById(R.id.year_text)
        chart = findViewById(R.id.chart)

        infoTitleText = findViewById(R.id.info_title_text)
        infoValueText = findViewById(R.id.info_value_text)
        infoUnitText = findViewById(R.id.info_unit_text)

        consumptionsLayout = findViewById(R.id.consumptions)

        resourcesSwitcherLayout = findViewById(R.id.resources_switcher_layout)
        resourcesSwitcherShadow = findViewById(R.id.resources_switcher_shadow)

        resourceNameView = findViewById(R.id.resource_name_view)
        resourceCounterView = findViewById(R.id.resource_counter_view)
        nextResourceButton = findViewById(R.id.btn_next_resource)
        previousResourceButton = findViewById(R.id.btn_previous_resource)

        noDataView = findViewById(R.id.noDataForView)

        // Cells are filled by position, so the order of cell_1 to cell_4 sets which statistic each
        // one shows.
        cellViews = arrayOfNulls(DATA_CELLS_COUNT)
        cellViews!![0] = findViewById(R.id.cell_1)
        cellViews!![1] = findViewById(R.id.cell_2)
        cellViews!![2] = findViewById(R.id.cell_3)
        cellViews!![3] = findViewById(R.id.cell_4)

        commonChartYOffset = resources.getDimension(R.dimen.common_chart_y_offset)
        commonChartXOffset = resources.getDimension(R.dimen.common_chart_x_offset)
        chartXTextSize = resources.getDimension(R.dimen.chart_x_text_size)
        chartYTextSize = resources.getDimension(R.dimen.chart_y_text_size)
        commonChartBottomOffset = resources.getDimension(R.dimen.common_chart_bottom_offset)
        commonChartGridLineWidth = resources.getDimension(R.dimen.common_chart_grid_line_width)

        circleRadius = resources.getDimension(R.dimen.consumption_statistics_circle_radius)
        circleHoleRadius = resources.getDimension(R.dimen.consumption_statistics_circle_hole_radius)
        circleLineWidth = resources.getDimension(R.dimen.consumption_statistics_circle_line_width)

        chartGridColor = resources.getColor(R.color.chart_grid)
        noIndicationsColor = resources.getColor(R.color.consumption_statistics_no_indications)
        hasIndicationsColor = resources.getColor(R.color.consumption_statistics_has_indications)
        noLivingHumanColor = resources.getColor(R.color.consumption_statistics_no_living_human)
        cellValueColor = resources.getColor(R.color.consumption_statistics_cell_value)
        noLivingHumanText = getString(R.string.consumption_statistics_no_living_human)
        monthNames = resources.getStringArray(R.array.common_months)
    }

    private fun setYearButtonListeners() {
        prevYearButton?.setOnClickListener { onPrevYearClick(it) }
        nextYearButton?.setOnClickListener { onNextYearClick(it) }
    }

    private fun onPrevYearClick(view: View) {
        if (selectedYearIndex > 0) {
            selectedYearIndex -= 1
            loadCurrentYear()
        }
    }

    private fun onNextYearClick(view: View) {
        val currentYears = currentResource?.years
        // The upper bound is the last index of the current resource's years; with no resource, the
        // click does nothing.
        if (currentYears != null && selectedYearIndex < currentYears.size - 1) {
            selectedYearIndex += 1
            loadCurrentYear()
        }
    }

    private fun isActualParameters(
        addressData: AddressData,
        requestedResource: MunicipalResourceWithYears?
    ): Boolean {
        // Both guids being null counts as a match, so a request made with no resource stays valid
        // while no resource is selected.
        return App.state.currentAddressDataSafe.address == addressData.address && currentResource?.guid == requestedResource?.guid
    }

    private fun loadResources(addressData: AddressData) {
        StatisticsLoader.loadResources(addressData).continueWith(object : Continuation<List<MunicipalResourceWithYears>, Void?> {
            override fun then(task: Task<List<MunicipalResourceWithYears>>): Void? {
                // A response for an address that is no longer selected is dropped.
                if (App.state.currentAddressDataSafe.address != addressData.address) return null
                // A null result becomes an empty list, which leads updateVisibility to show the
                // no-data alert rather than the switcher.
                municipalResources = task.result ?: ArrayList(0)
                updateVisibility()
                return null
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    private fun loadCurrentYear() {
        val addressData = App.state.currentAddressDataSafe
        // Nothing is loaded when there is no current resource, its years are null, or the index is
        // outside them.
        val currentYear = currentResource
            ?.years
            ?.takeIf { selectedYearIndex in it.indices }
            ?.getOrNull(selectedYearIndex)

        if (currentYear != null) {
            loadStatsForYear(addressData, currentYear)
        }
    }

    private fun loadStatsForYear(addressData: AddressData, year: Int) {

        // The chain is: fetch from cache or network, then check staleness and the empty-year
        // fallback on the UI thread, then render on the UI thread once the fallback's fetch is done.
        val requestedResource = currentResource
        val statsTask = getStatsElement(addressData, year)
            .onSuccessTask(
                { task ->
                    if (!isActualParameters(addressData, requestedResource)) Task.cancelled<MeteringDeviceStatElement?>()
                    else resolvePreviousYear(addressData, task)
                },
                Task.UI_THREAD_EXECUTOR
            )
            .onSuccess({ task -> updateFromTask(task) }, Task.UI_THREAD_EXECUTOR)
        loadAsync(statsTask, null)

    }

    private fun resolvePreviousYear(
        addressData: AddressData,
        task: Task<MeteringDeviceStatElement?>,
    ): Task<MeteringDeviceStatElement?>? {
        // A stale address or resource, or a null element, cancels the chain, so updateFromTask
        // never renders it.
        if (!isActualParameters(addressData, currentResource) || task.result == null) {
            return Task.cancelled()
        }

        var result = task

        // an empty year falls back to the previous one
        if (result.result?.values?.isEmpty() == true) {
            // Only one step back is taken: the index is decremented before the fetch, so updateUI
            // labels the fallback year, and if that year is also empty it is rendered as it is.
            // Example: years [2021, 2022, 2023] at index 2 with an empty 2023 moves to index 1 and
            // fetches 2022.
            if (selectedYearIndex != 0) {
                val prevYear = currentResource?.years?.getOrNull(--selectedYearIndex)
                result = if (prevYear != null) {
                    getStatsElement(addressData, prevYear)
                } else {
                    return null
                }
            } else {
                // At the first year there is nothing earlier to fall back to, so the index moves
                // to the last year while the same empty element is still returned.
                currentResource?.years?.let { selectedYearIndex = it.size - 1 }
            }
        }

        return result
    }

    private fun updateFromTask(task: Task<*>): Any? {
        // as? yields null for an empty result, and updateUI then returns early.
        updateUI(task.result as? MeteringDeviceStatElement)
        return null
    }

    private fun getStatsElement(addressData: AddressData, year: Int): Task<MeteringDeviceStatElement?> {
        val resourcesByYear = yearValues?.get(year)

        // A cached element is returned at once. A stale request also returns only the cached
        // value, possibly null, and starts no network load.
        if (resourcesByYear?.get(currentResource) != null || !isActualParameters(addressData, currentResource)) {
            return Task.forResult(resourcesByYear?.get(currentResource))
        }

        // With no current resource there is nothing to fetch, and the fallback below yields
        // whatever the cache holds, possibly null.
        val taskOrNull = currentResource?.let { resource ->
            StatisticsLoader
                .loadMeteringStats(resource, addressData.areaSafe, year)
                .onSuccess({ task ->
                    if (App.state.currentAddressDataSafe.address == addressData.address) resolveElementFromTask(year, task) else null
                }, Task.UI_THREAD_EXECUTOR)
        }

        return taskOrNull ?: Task.forResult(resourcesByYear?.get(currentResource))
    }

    private fun resolveElementFromTask(year: Int, task: Task<*>): MeteringDeviceStatElement? {
        // One response covers every resource for the year, so the whole map is cached and later
        // resource switches within that year hit the cache.
        val yearValues = HashMap<MunicipalResourceWithYears, MeteringDeviceStatElement>()
        for (element in task.result as List<MeteringDeviceStatElement>) {
            val resource = findResource(municipalResources, element)
            // Elements whose resourceCode matches no loaded resource are dropped; if two elements
            // match the same resource, the later one overwrites the earlier.
            if (resource != null) yearValues[resource] = element
        }
        this.yearValues?.put(year, yearValues)
        return yearValues[currentResource]
    }

    private fun showResourceSwitcher() {
        alertView?.visibility = View.GONE
        alertViewRoot?.visibility = View.GONE

        resourcesSwitcherLayout?.visibility = View.VISIBLE
        resourcesSwitcherShadow?.visibility = View.VISIBLE

        nextResourceButton?.setOnClickListener { onNextResource(it) }
        previousResourceButton?.setOnClickListener { onPrevResource(it) }

        // Always starts from the first resource; resourceIndex was set to 0 by resetState before
        // this load.
        selectResource(0)
    }

    private fun selectResource(position: Int) {
        currentResource = municipalResources?.getOrNull(position)

        // Jumps to the newest year; if years is null, the previous selectedYearIndex is kept and
        // loadCurrentYear then loads nothing.
        if (currentResource?.years != null) {
            selectedYearIndex = currentResource!!.years!!.size - 1
        }
        loadCurrentYear()
    }

    private fun onNextResource(view: View) {
        // resourceIndex is changed before selectResource, so updateUI's counter and arrow
        // visibility see the new position. Example: with 3 resources at index 2, next does
        // nothing.
        if (resourceIndex + 1 < (municipalResources?.size ?: 0)) {
            selectResource(++resourceIndex)
        }
    }

    private fun onPrevResource(view: View) {
        if (resourceIndex > 0) {
            selectResource(--resourceIndex)
        }
    }

    private fun updateVisibility() {
        if (municipalResources.isNullOrEmpty()) {
            showNoData()
        } else {
            showResourceSwitcher()
        }
    }

    private fun showNoData() {
        resourcesSwitcherLayout?.visibility = View.GONE
        resourcesSwitcherShadow?.visibility = View.GONE
        alertViewRoot?.visibility = View.VISIBLE
        alertView?.visibility = View.VISIBLE
        alertText?.text = getString(R.string.consumption_statistics_no_data)
    }

    private fun showChart() {
        chart?.visibility = View.VISIBLE
        noDataView?.visibility = View.GONE
    }

    private fun showNoChartData() {
        chart?.visibility = View.GONE
        noDataView?.visibility = View.VISIBLE
    }

    @SuppressLint("InflateParams")
    private fun addTariffRow(tariffName: String, tariffValue: String) {
        val inflater = layoutInflater
        // Inflated without a parent, so the layout params are set explicitly below with weight 1
        // to share the row width.
        val view = inflater.inflate(R.layout.item_consumption, null)
        val layout = view.findViewById<View>(R.id.layout)
        val name = view.findViewById<TextView>(R.id.title)
        val value = view.findViewById<TextView>(R.id.value)

        layout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // 1 is TextViewCompat's uniform auto-size type, letting long tariff names and values
        // shrink to fit.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(name, 1)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(value, 1)

        name.text = tariffName
        value.text = tariffValue

        consumptionsLayout?.addView(view)
    }

    private fun fillCell(cellPosition: Int, tag: CharSequence, sValue: String?, sUnit: String?) {
        // An out-of-range position leaves every view null, so the call changes nothing.
        val view = cellViews?.getOrNull(cellPosition)
        val title = view?.findViewById<TextView>(R.id.cell_title)
        val value = view?.findViewById<TextView>(R.id.cell_value)
        val unit = view?.findViewById<TextView>(R.id.cell_unit)

        // At hdpi (240 dpi) and below, the value and unit are forced to 12sp.
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            value?.textSize = 12f
            unit?.textSize = 12f
        }
        title?.text = tag
        // An empty or null value means the statistic could not be computed: the cell shows
        // noLivingHumanText in its own colour and hides the unit.
        value?.text = if (TextUtils.isEmpty(sValue)) noLivingHumanText else sValue
        value?.setTextColor(if (TextUtils.isEmpty(sValue)) noLivingHumanColor else cellValueColor)
        unit?.text = if (TextUtils.isEmpty(sValue)) "" else sUnit
    }

        private fun fillChart(list: List<MeteringDeviceStatValue>?) {
            val labels = ArrayList<String>()
            val dataSets = ArrayList<ILineDataSet>()
            val fullSetEntries = ArrayList<Entry>()
            val dashedEntries = ArrayList<Entry>()
            val fullSetList = ArrayList<LineDataSet>()
            val dashedSets = ArrayList<LineDataSet>()

            // Both come from the device clock; MONTH is 0-based, like the loop index i.
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            val currentMonth = Calendar.getInstance()[Calendar.MONTH]

            maxConsumption = 0.0
            minConsumption = java.lang.Double.MAX_VALUE
            maxMonth = null
            minMonth = null
            accountCount = 0

            val selectedYear = currentResource?.years?.getOrNull(selectedYearIndex)
            var isLivingHumanPresent = false
            val valuesSize = list?.size ?: 0
            var wasActiveValue = true
            var prevEntry: Entry? = null

            for (i in 0 until valuesSize) {
                val value = list?.getOrNull(i) ?: continue

                // The flag is set on the first value whenever the resource has a year list, so it
                // only filters anything out when years is null, and then no month is plotted and
                // accountCount stays 0.
                val years = currentResource?.years
                if (years != null && (years.size - 1 != selectedYearIndex || !isLivingHumanPresent)) {
                    isLivingHumanPresent = true
                }

                // months after the current one are skipped for the current year
                if (!isLivingHumanPresent || (selectedYear != null && selectedYear == currentYear && i > currentMonth)) {
                    continue
                }

                // Counts the months actually plotted; updateUI divides the total consumption by it
                // for the per-account and per-resident cells.
                accountCount++

                if (selectedYear != null) {
                    // i + 1 turns the 0-based index into a month number for the short label.
                    labels.add(formatPeriodShort(i + 1, selectedYear))
                }

                val addEntry: Entry
                if (value.hasConsumption()) {
                    val entryValue = if (value.consumption < 0) 0.0 else value.consumption
                    // The x index is the position of the label just added, so each entry lines up
                    // with its label; negative consumption is drawn as 0.
                    val entry = Entry(entryValue.toFloat(), labels.size - 1)
                    fullSetEntries.add(entry)

                    // Coming out of a dashed run, this entry also closes that run, so the dashed
                    // line reaches the first solid point. The list is copied because it is cleared
                    // next.
                    if (prevEntry != null && !wasActiveValue) {
                        dashedEntries.add(entry)
                        dashedSets.add(createDataSet(ArrayList(dashedEntries), false))
                        dashedEntries.clear()
                    }

                    addEntry = entry
                    wasActiveValue = true
                } else {
                    val entryValue = if (value.consumption < 0) 0.0 else value.consumption
                    val dashedEntry = Entry(entryValue.toFloat(), labels.size - 1)

                    // Going into a dashed run, the solid run is closed and its last point starts
                    // the dashed run. Example: months A (reading), B and C (none), D (reading)
                    // give one dashed set A–D plus solid sets [A] and [D].
                    if (prevEntry != null && wasActiveValue) {
                        fullSetList.add(createDataSet(ArrayList(fullSetEntries), true))
                        dashedEntries.add(prevEntry)
                        fullSetEntries.clear()
                    }

                    dashedEntries.add(dashedEntry)
                    addEntry = dashedEntry
                    wasActiveValue = false
                }

                // Raw values are used here, not the clamped ones. A strict comparison starting
                // from 0 keeps the first month to reach the maximum and leaves maxMonth null when
                // no value is above 0.
                if (value.consumption > maxConsumption) {
                    maxConsumption = value.consumption
                    // Only the month of this Calendar is read later, by formatPeriod2; the year
                    // shown comes from the selected year.
                    maxMonth = Calendar.getInstance().apply { set(currentYear, i, 1) }
                }

                // Zero months are ignored when finding the minimum; when no month is non-zero,
                // minMonth stays null and the minimum is reset to 0 below.
                if (value.consumption < minConsumption && value.consumption != 0.0) {
                    minConsumption = value.consumption
                    minMonth = Calendar.getInstance().apply { set(currentYear, i, 1) }
                }

                prevEntry = addEntry
            }

            if (minMonth == null) minConsumption = 0.0

            // Create remaining sets
            if (fullSetEntries.isNotEmpty()) {
                // The trailing runs are passed without copying because these lists are not reused
                // after this point.
                fullSetList.add(createDataSet(fullSetEntries, true))
            }
            if (dashedEntries.isNotEmpty()) {
                dashedSets.add(createDataSet(dashedEntries, false))
            }

            // Dashed sets come first in the list, so the solid sets are drawn after them and over
            // any shared points.
            dataSets.addAll(dashedSets)
            dataSets.addAll(fullSetList)

            ChartUtils.setupYAxisRange(chart, maxConsumption)

            if (dataSets.isNotEmpty()) {
                chart?.data = LineData(labels, dataSets)
            } else {
                // With nothing to plot, the chart is cleared and the min and max cells show 0.
                chart?.clear()
                minConsumption = 0.0
                maxConsumption = 0.0
            }

            ChartUtils.setVisibleRange(chart, labels.size)
            chart?.invalidate()
        }

    private fun formatPeriod2(monthNames2: Array<String>?, rq: Calendar?, year: Int?): String {
        // Any missing part gives an empty period, for example when no maximum month was found. The
        // month name is taken from the array by the 0-based Calendar month.
        return if (monthNames2 != null && rq != null && year != null) {
            getString(
                R.string.consumption_statistics_period,
                monthNames2[rq[Calendar.MONTH]], year.toString()
            )
        } else ""
    }

    private fun formatPeriodShort(numMonth: Int, _year: Int): String {
        // Only the last two year digits are passed; for example, month 3 of 2023 passes 3 and 23.
        return getString(R.string.consumption_statistics_period_short, numMonth, _year % 100)
    }

    private fun setupChart() {
        ChartUtils.setupChartStyle(chart)
        chart?.setExtraBottomOffset(
            commonChartBottomOffset
        )
        chart?.axisLeft?.xOffset = commonChartXOffset

        val xAxis = chart?.xAxis
        val yAxis = chart?.getAxis(YAxis.AxisDependency.LEFT)

        // The dimensions are in pixels and are converted with pxToSp before being set as axis text
        // sizes.
        xAxis?.textSize = pxToSp(
            chartXTextSize
        )
        yAxis?.textSize = pxToSp(
            chartYTextSize
        )
        xAxis?.setDrawGridLines(true)
        xAxis?.gridColor = chartGridColor
        xAxis?.gridLineWidth = commonChartGridLineWidth
        xAxis?.yOffset = commonChartYOffset
    }

    private fun setupAddressPager() {
        val addressPager = findViewById<AddressesLabel>(R.id.addressPager)
        // onAddressChanged is registered as the callback that starts every load for a selected
        // address.
        FieldUtils.setupAddressLabel(addressPager, true) { onAddressChanged() }
    }

    private fun onAddressChanged() {
        // Without a network, the alert is shown and the previous state and cache are left as they
        // are.
        if (!FileUtils.isNetworkAvailable(this)) {
            alertText?.text = noDataText
            alertView?.visibility = View.VISIBLE
            alertViewRoot?.visibility = View.VISIBLE
        } else {
            resetState()
            loadResources(App.state.currentAddressDataSafe)
        }
    }

    private fun resetState() {
        // The cache is replaced with an empty one because cached stats belong to the previous
        // address.
        yearValues = SparseArray()
        municipalResources = null
        currentResource = null
        selectedYearIndex = 0
        resourceIndex = 0
    }

    private fun findResource(
        resources: List<MunicipalResourceWithYears>?,
        element: MeteringDeviceStatElement
    ): MunicipalResourceWithYears? {
        if (resources != null) {
            for (resource in resources) {
                if (element.resourceCode == resource.code) {
                    return resource
                }
            }
        }
        return null
    }

    private fun pxToSp(px: Float): Float {
        // Divides by the font scale density; for example, 36px at scaledDensity 3 gives 12.
        return px / resources.displayMetrics.scaledDensity
    }

    private fun updateUI(element: MeteringDeviceStatElement?) {
        // Null comes from an empty or stale result, and the screen is left as it was.
        if (element == null) return
        val address = App.state.currentAddressDataSafe
        val maxLivingHuman = address.maxLivingHuman
        val currentYear = currentResource?.years
            ?.getOrNull(selectedYearIndex)

        if (element.values.isNullOrEmpty()) showNoChartData() else showChart()
        // Must run before the cells below, which read the statistics it recomputes.
        fillChart(element.values)

        resourceNameView?.text = element.resourceName
        // The counter is 1-based: index 0 of 3 resources gives 1 and 3.
        resourceCounterView?.text = getString(
            R.string.consumption_statistics_counter_pattern,
            resourceIndex + 1, municipalResources?.size ?: 0
        )
        nextResourceButton?.visibility = if (resourceIndex + 1 < (municipalResources?.size ?: 0)) View.VISIBLE else View.INVISIBLE
        previousResourceButton?.visibility = if (resourceIndex <= 0) View.INVISIBLE else View.VISIBLE

        infoTitleText?.text = getString(R.string.consumption_statistics_total, currentYear ?: 0)
        infoValueText?.text = valueFormat.format(element.consumption)
        infoUnitText?.text = element.okeiName

        consumptionsLayout?.removeAllViews()
        // Types 2 and 3 add two or three tariff rows to the freshly emptied layout; any other
        // value above 1 shows the layout with no rows.
        if (element.tariffType > 1) {
            consumptionsLayout?.visibility = View.VISIBLE
            when (element.tariffType) {
                2 -> {
                    addTariffRow(
                        getString(R.string.consumption_statistics_t1),
                        valueFormat.format(element.consumption1)
                    )
                    addTariffRow(getString(R.string.consumption_statistics_t2),
                        valueFormat.format(element.consumption2)
                    )
                }

                3 -> {
                    addTariffRow(
                        getString(R.string.consumption_statistics_t1),
                        valueFormat.format(element.consumption1)
                    )
                    addTariffRow(getString(R.string.consumption_statistics_t2),
                        valueFormat.format(element.consumption2)
                    )
                    addTariffRow(getString(R.string.consumption_statistics_t3),
                        valueFormat.format(element.consumption3)
                    )
                }
            }
        } else {
            consumptionsLayout?.visibility = View.GONE
        }

        // A null value is shown by fillCell as noLivingHumanText. Example: a total of 120 over 12
        // plotted months gives 10.
        val byAccount = if (accountCount == 0) null
        else valueFormat.format(element.consumption / (accountCount.toDouble()))

        // Example: 120 over 12 months with 3 residents gives 120 / 12 / 3 ≈ 3.33. A zero total
        // skips the division and shows the literal "0.00".
        val consumptionPerLivingHuman = if (maxLivingHuman == 0 || accountCount == 0) null
        else if (element.consumption == 0.0) "0.00"
        else valueFormat.format(element.consumption / (accountCount.toDouble()) / maxLivingHuman.toDouble())

        // The string resources are parsed as HTML, so the period can carry formatting in the cell
        // title.
        val maxMonthDesc: Spanned = Html.fromHtml(getString(
            R.string.consumption_statistics_max,
            formatPeriod2(monthNames, maxMonth, currentYear)
        ))

        val minMonthDesc = Html.fromHtml(getString(
            R.string.consumption_statistics_min,
            formatPeriod2(monthNames, minMonth, currentYear)
        ))
        fillCell(0, getString(R.string.consumption_statistics_by_account), byAccount, element.okeiName)
        fillCell(1, getString(R.string.consumption_statistics_per_resident), consumptionPerLivingHuman, element.okeiName)
        fillCell(2, maxMonthDesc, valueFormat.format(maxConsumption), element.okeiName)
        fillCell(3, minMonthDesc, valueFormat.format(minConsumption), element.okeiName)

        prevYearButton?.visibility = if (selectedYearIndex > 0) View.VISIBLE else View.INVISIBLE
        yearText?.text = getString(R.string.consumption_statistics_year, currentYear)
        // With no resource or years, the next-year button is hidden.
        nextYearButton?.visibility = currentResource?.years?.let {
            if (selectedYearIndex >= it.size - 1) View.INVISIBLE else View.VISIBLE
        } ?: View.INVISIBLE
    }

    private fun createDataSet(entries: List<Entry>, isActive: Boolean): LineDataSet {
        val fullSet = LineDataSet(entries, null)
        fullSet.circleRadius = circleRadius
        fullSet.setLineWidth(circleLineWidth)
        fullSet.setDrawValues(false)
        fullSet.circleHoleRadius = circleHoleRadius
        // Solid sets draw filled circles in the reading colour. Dashed sets draw hollow circles in
        // the no-reading colour, with 15-unit dashes and 15-unit gaps starting at phase 0.
        fullSet.setCircleColors(*if (isActive) intArrayOf(hasIndicationsColor) else intArrayOf(
            noIndicationsColor
        ))
        fullSet.setDrawCircleHole(!isActive)
        fullSet.setColors(*if (isActive) intArrayOf(hasIndicationsColor) else intArrayOf(
            noIndicationsColor
        ))
        if (!isActive) {
            fullSet.enableDashedLine(15f, 15f, 0f)
        }
        return fullSet
    }
}
