package ru.privatix.giszkh2dev.dash

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.host.AppTest

/** The dashboard as the user reads it: its tiles, their status lines, the drawer's rows. */
abstract class DashTest : AppTest() {
    fun text(id: Int, vararg args: Any): String = host.current.getString(id, *args)

    fun plural(id: Int, count: Int): String = host.current.resources.getQuantityString(id, count, count)

    /**
     * Signs in and closes the unread-notifications dialog that greets the user (the seed's modal
     * notice counts as looked at earlier, so the dialog can be closed).
     */
    fun signInToDashboard() {
        server.data().find("notifications", "showAsModalWindow", "true").addProperty("wasLooked", true)
        signIn()
        host.click(text(R.string.common_close))
        assertTrue(host.current is DashboardActivity)
    }

    /** Asserts that each text shows on the top screen or its dialogs. */
    fun assertShown(vararg expected: String) {
        val shown = host.texts()
        for (t in expected) assertTrue("\"$t\" not on ${host.current.javaClass.simpleName}: $shown", shown.contains(t))
    }

    private fun rows(listId: Int, textId: Int): List<Pair<String, View>> {
        val list = host.current.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(textId)?.let { it.text.toString() to row } }
    }

    fun tiles(): List<String> = rows(R.id.dashboardList, R.id.titleText).map { it.first }

    /** The tile's status line, or null while it shows none. */
    fun tileStatus(title: String): String? = rows(R.id.dashboardList, R.id.titleText).first { it.first == title }.second
        .findViewById<TextView>(R.id.statusText).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    fun clickTile(title: String) {
        rows(R.id.dashboardList, R.id.titleText).first { it.first == title }.second.performClick()
        host.settle()
    }

    fun openDrawer() {
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        host.settle()
    }

    fun drawerRows(): List<String> = rows(R.id.navigationList, R.id.navigateText).map { it.first }

    fun clickDrawerRow(text: String) {
        rows(R.id.navigationList, R.id.navigateText).first { it.first == text }.second.performClick()
        host.settle()
    }

    /** Lets the app run until the condition holds (the counters load after a few seconds). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            assertTrue("waited for $what: ${host.texts()}", System.currentTimeMillis() < deadline)
            host.settle()
        }
    }
}
