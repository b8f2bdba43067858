/*
 * Applies one look to MPAndroidChart bar and line charts: a fixed style, a window of at most six X
 * entries scrolled to the end, and a Y axis split into four equal steps. The helper functions
 * ignore a null chart. HighlightTouchListener takes the place of the built-in tap highlighting,
 * which setupChartStyle turns off. It keeps its own toggle list, pushes it to the chart and
 * reports it to a callback.
 */
package ru.privatix.giszkh2dev.utils

import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.misc.EmptyChartGestureListener

object ChartUtils {

    fun setupChartStyle(chart: BarLineChartBase<*>?) {
        // main style
        if (chart == null) return

        val textColor = App.requireApp()!!.resources.getColor(R.color.chart_axis_text)
        val gridColor = App.requireApp()!!.resources.getColor(R.color.chart_grid)
        val textSize = App.requireApp()!!.resources.getDimension(R.dimen.common_chart_axis_text_size)
        val gridLineSize = App.requireApp()!!.resources.getDimension(R.dimen.common_chart_grid_line_width)

        chart.apply {
            setTouchEnabled(true)
            isDragEnabled = true
            // With all zooming off, the visible window changes only by dragging or through
            // setVisibleRange.
            setScaleEnabled(false)
            isScaleXEnabled = false
            isScaleYEnabled = false
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
            isHighlightPerDragEnabled = false
            isHighlightPerTapEnabled = false
            setDescription(null)
            axisRight.isEnabled = false
            legend.isEnabled = false

            axisLeft.apply {
                isEnabled = true
                setDrawLabels(true)
                setDrawAxisLine(false)
                setDrawGridLines(true)
                setTextColor(textColor)
                setTextSize(textSize)
                setGridColor(gridColor)
                setGridLineWidth(gridLineSize)
            }

            xAxis.apply {
                isEnabled = true
                setDrawLabels(true)
                setDrawAxisLine(true)
                setTextColor(textColor)
                setTextSize(textSize)
                axisLineColor = gridColor
                setAxisLineWidth(gridLineSize)
                position = XAxis.XAxisPosition.BOTTOM
                // Skipping 0 labels draws a label under every X entry.
                setLabelsToSkip(0)
            }
        }
    }

    fun setVisibleRange(chart: BarLineChartBase<*>?, length: Int) {
        if (chart == null) return

        // Shows at most six entries, scrolled so the last ones are visible. For length 10 the
        // window is 6 wide and starts at x = 4. For length 3 the minimum is 3 and the view stays
        // at 0. Length 0 still gets a minimum of 1.
        chart.setVisibleXRangeMinimum(Math.min(Math.max(1, length), 6).toFloat())
        chart.setVisibleXRangeMaximum(6f)
        chart.moveViewToX(Math.max(0, length - 6).toFloat())
    }

    fun setupYAxisRange(chart: BarLineChartBase<*>?, maxValue: Double) {
        if (chart == null) return

        val ySectionsCount = 4
        // The step is a quarter of maxValue, rounded up to a multiple of 5, and never below 5. For
        // 37: 37 / 4 = 9.25, / 5 = 1.85, ceil gives 2, so the step is 10 and the axis runs 0 to
        // 40. A maxValue of 0 gives step 5 and an axis of 0 to 20.
        val stepValue = Math.max(5f, Math.ceil(maxValue / ySectionsCount.toDouble() / 5.0).toFloat() * 5f)

        chart.axisLeft.apply {
            setAxisMaxValue(stepValue * ySectionsCount.toFloat())
            setAxisMinValue(0f)
            isGranularityEnabled = true
            granularity = stepValue
            // Forcing exactly five labels puts one on each step boundary.
            setLabelCount(ySectionsCount + 1, true)
        }
    }

    class HighlightTouchListener(chart: BarLineChartBase<*>?, highlights: MutableList<Highlight>? = null) : EmptyChartGestureListener() {
        private val chart: BarLineChartBase<*>
        private var highlights: MutableList<Highlight>
        private var callback: HighlightCallback? = null

        init {
            // A null chart throws IllegalArgumentException here, unlike the null-tolerant helpers
            // above; this also replaces the chart's previous gesture listener.
            requireNotNull(chart) { "Chart must not be null!" }
            this.chart = chart
            this.highlights = highlights ?: ArrayList()
            chart.onChartGestureListener = this
            if (!this.highlights.isEmpty()) {
                // Initial highlights are applied without calling the callback, which cannot have
                // been set yet.
                setHighlights(highlights, false)
            }
        }

        interface HighlightCallback {
            fun onHighlightsChanged(highlights: List<Highlight>)
        }

        fun setCallback(callback: HighlightCallback) {
            this.callback = callback
        }

        fun setHighlights(highlights: MutableList<Highlight>?, notifyCallback: Boolean) {
            checkNotNull(highlights) { "Highlights list must not be null!" }
            // The given list is kept, not copied, so later taps add to and remove from the
            // caller's list.
            this.highlights = highlights
            chart.highlightValues(Array(highlights.size) { highlights[it] })

            if (notifyCallback) {
                callback?.onHighlightsChanged(this.highlights)
            }
        }

        override fun onChartSingleTapped(me: MotionEvent) {
            val leftOffset = chart.axisLeft.getRequiredWidthSpace(chart.rendererLeftYAxis.paintAxisLabels)
            val rightOffset = chart.axisRight.getRequiredWidthSpace(chart.rendererRightYAxis.paintAxisLabels)
            // Taps over the left or right axis label areas are ignored.
            if (leftOffset > me.x || chart.width - rightOffset < me.x) {
                // Tap is out of graph X range
                return
            }

            val h = chart.getHighlightByTouchPoint(me.x, me.y) ?: return
            // A negative x index can still remove a matching highlight but is never added.
            val isInRange = h.xIndex >= 0

            // Toggle highlight
            var addToList = isInRange
            val iterator = highlights.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // An equal highlight is removed, otherwise the new one is appended, so tapping the
                // same bar twice clears it.
                if (entry.equalTo(h)) {
                    iterator.remove()
                    addToList = false
                    break
                }
            }
            if (addToList) {
                highlights.add(h)
            }

            // The chart and the callback are updated even when the list did not change.
            setHighlights(highlights, true)
        }
    }
}
