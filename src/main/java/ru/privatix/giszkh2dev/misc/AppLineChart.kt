/*
 * A LineChart that widens its x-axis by half a unit, starting the minimum at -0.5 and stretching
 * the maximum after each range calculation.
 */
package ru.privatix.giszkh2dev.misc

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart

class AppLineChart : LineChart {

  constructor(context: Context?, set: AttributeSet?) : super(context, set)

  constructor(context: Context?, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle)

  override fun init() {
    super.init()
    mXAxis.mAxisMinimum = -0.5f
  }

  override fun calcMinMax() {
    super.calcMinMax()
    mXAxis.run {
      mAxisRange += 0.5f
      // With range 4 and minimum -0.5, the range becomes 4.5 and the maximum becomes 5.
      mAxisMaximum = mAxisRange - mXAxis.mAxisMinimum
    }
  }

  companion object
}
