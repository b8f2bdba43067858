package ru.privatix.giszkh2dev.host

import android.os.Looper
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
