package ru.privatix.giszkh2dev.host

import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Scrolls the top activity's lists, as a user swipes, until a row showing exactly this text is on screen. */
fun AppHost.scrollTo(text: String) {
    val lists = mutableListOf<RecyclerView>()
    AppHost.find(current.window.decorView) { if (it is RecyclerView && it.isShown) lists += it; false }
    for (list in lists) {
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            if (AppHost.find(list) { it is TextView && it.isShown && it.text.toString() == text } != null) return
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }
    if (!texts().contains(text)) error("no \"$text\" in the lists of ${current.javaClass.simpleName}: ${texts()}")
}

/** Scrolls the top activity's list to its end and pulls its last row up by dy pixels (a "load more" pull). */
fun AppHost.pullListEnd(dy: Float = 300f) {
    val list = AppHost.find(current.window.decorView) { it is RecyclerView && it.isShown } as RecyclerView
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    val last = list.getChildAt(list.childCount - 1)
    val x = last.left + last.width / 2f
    val y = last.top + last.height / 2f
    val time = SystemClock.uptimeMillis()
    for ((step, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
        val event = MotionEvent.obtain(time, time + 50L * step, action, x, y - dy * step / 2, 0)
        list.dispatchTouchEvent(event)
        event.recycle()
    }
    settle()
}

private fun AppHost.shownText(predicate: (TextView) -> Boolean): TextView? =
    (shownDialogs().map { it.window!!.decorView } + current.window.decorView)
        .firstNotNullOfOrNull { root -> AppHost.find(root) { it is TextView && it.isShown && predicate(it) } } as TextView?

/** Clicks the view with this id in the row (or block) that shows this text, e.g. a file row's save icon. */
fun AppHost.clickIn(text: String, id: Int) {
    var row: View? = shownText { it.text.toString() == text } ?: error("no visible \"$text\": ${texts()}")
    while (row != null && row.findViewById<View>(id) == null) row = row.parent as? View
    (row ?: error("no view $id around \"$text\"")).findViewById<View>(id).performClick()
    settle()
}

/** Taps the link showing this text inside a visible text. */
fun AppHost.clickLink(link: String) {
    val view = shownText { it.text.contains(link) } ?: error("no visible text with \"$link\": ${texts()}")
    val spanned = view.text as Spanned
    val start = spanned.indexOf(link)
    spanned.getSpans(start, start + link.length, ClickableSpan::class.java).first().onClick(view)
    settle()
}
