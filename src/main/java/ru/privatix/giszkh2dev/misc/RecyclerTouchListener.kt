/*
 * Routes a RecyclerView's touch gestures to a Callback. The callback's answer on ACTION_DOWN
 * decides whether the whole gesture is intercepted. While it is, move events go to onMove, and up
 * or cancel go to onUp, which also clears the flag.
 */
package ru.privatix.giszkh2dev.misc

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecyclerTouchListener(private val callback: Callback) : RecyclerView.SimpleOnItemTouchListener() {

  private var intercepting = false

  override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
    if (e.action == MotionEvent.ACTION_DOWN) intercepting = callback.onDown(rv, e)
    return intercepting
  }

  override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    when (e.action) {
      MotionEvent.ACTION_MOVE -> callback.onMove(rv, e)
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        intercepting = false
        callback.onUp(rv, e)
      }
      else -> {}
    }
  }

  /**
   * Disallow requests from child views are ignored.
   */
  override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

  interface Callback {

    fun onDown(rv: RecyclerView, e: MotionEvent): Boolean

    fun onMove(rv: RecyclerView, e: MotionEvent)

    fun onUp(rv: RecyclerView, e: MotionEvent)
  }
}
