/*
 * A chart gesture listener where every callback does nothing. Because it is open, a subclass
 * overrides only the events it needs, and each method here ignores its arguments.
 */
package ru.privatix.giszkh2dev.misc

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

open class EmptyChartGestureListener : OnChartGestureListener {
  override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}

  override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}

  override fun onChartLongPressed(me: MotionEvent) {}

  override fun onChartDoubleTapped(me: MotionEvent) {}

  override fun onChartSingleTapped(me: MotionEvent) {}

  /**
   * A fling gets both its start and end events plus velocities, and it is ignored like the rest.
   */
  override fun onChartFling(
    me1: MotionEvent, me2: MotionEvent,
    velocityX: Float, velocityY: Float
  ) {
  }

  override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}

  override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
}
