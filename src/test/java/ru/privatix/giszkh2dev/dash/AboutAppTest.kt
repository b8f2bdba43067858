/*
 * Opens the about screen from the drawer, checks its title, app name and version line, and returns
 * through the toolbar's home button.
 */
package ru.privatix.giszkh2dev.dash

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2.BuildConfig
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.AboutAppActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity

/** About the app, from the drawer. */
class AboutAppTest : DashTest() {
    @Test
    fun aboutTheAppShowsTheAppAndItsVersion() {
        signInToDashboard()
        openDrawer()
        clickDrawerRow(text(R.string.dashboard_menu_about_app))
        assertTrue(host.current is AboutAppActivity)
        // The version line is the version string filled with BuildConfig.VERSION_NAME.
        assertShown(text(R.string.dashboard_menu_about_app), text(R.string.layout_app_name),
            text(R.string.version, BuildConfig.VERSION_NAME))

        // android.R.id.home is the toolbar's up arrow.
        shadowOf(host.current).clickMenuItem(android.R.id.home)
        host.settle()
        assertTrue(host.current is DashboardActivity)
    }
}
