/*
 * Checks the dashboard built from the server's seed for the current address. It covers tile order,
 * the status counters that load after a delay, pull to refresh, paging to the second address and
 * the toolbar's unread badge. It also checks where each tile and drawer row leads, the reduced
 * view for user type E or for an address without accounts, and the new-app alert. DashTest's
 * helpers read tiles and drawer rows from their RecyclerViews and poll with waitFor, as counters
 * arrive after the screen. Each step that opens a screen comes back with back, so the dashboard is
 * where the next step starts.
 */
package ru.privatix.giszkh2dev.dash

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonArray
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.AboutAppActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.UsersAgreementActivity
import ru.privatix.giszkh2dev.activities.account.AccountActivity
import ru.privatix.giszkh2dev.activities.account.NewAccountActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealsActivity
import ru.privatix.giszkh2dev.activities.contactingsupport.ContactingSupportActivity
import ru.privatix.giszkh2dev.activities.debts.DebtsActivity
import ru.privatix.giszkh2dev.activities.meterings.MeteringDevicesActivity
import ru.privatix.giszkh2dev.activities.notifications.NotificationsActivity
import ru.privatix.giszkh2dev.activities.organizations.OrganizationsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentReceiversActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentsActivity
import ru.privatix.giszkh2dev.activities.statistics.ChargesStatisticsActivity
import ru.privatix.giszkh2dev.activities.statistics.ConsumptionStatisticsActivity
import ru.privatix.giszkh2dev.activities.votings.VotingActivity

/** The dashboard for the current address, switching address, pull to refresh, the banner. */
class DashboardTest : DashTest() {
    /**
     * The two seeded addresses: the first is current after sign-in, and the pager's next page
     * holds the second.
     */
    private val tverskaya = "г. Москва, ул. Тверская, д. 1, кв. 10"
    private val arbat = "г. Москва, ул. Арбат, д. 5, кв. 7"

    @Test
    fun theDashboardShowsTheCurrentAddressWithItsCountersSwitchesAddressAndRefreshes() {
        signInToDashboard()
        assertEquals(tverskaya, App.getState().currentAddress)
        val payments = text(R.string.dashboard_payments)
        val metering = text(R.string.dashboard_metering_devices)
        val appeals = text(R.string.dashboard_appeals)
        val voting = text(R.string.dashboard_voting)
        assertEquals(listOf(payments, metering, text(R.string.dashboard_organizations), appeals, voting), tiles())
        // Counters arrive some seconds after the dashboard; the test waits for the voting tile's
        // status before reading all four.
        waitFor("the counters") { tileStatus(voting) != null }
        // counted by the server from the address's documents, devices, appeals and votings
        assertEquals(plural(R.plurals.dashboard_payments_count, 2), tileStatus(payments))
        assertEquals(plural(R.plurals.dashboard_metering_devices_count, 2), tileStatus(metering))
        assertEquals(plural(R.plurals.dashboard_appeals_count, 1), tileStatus(appeals))
        assertEquals(plural(R.plurals.dashboard_voting_count, 1), tileStatus(voting))

        // the portal's banner opens its link in the browser
        host.click(text(R.string.layout_new_app))
        // host.browser records the URL handed to the browser.
        assertEquals(server.baseUrl() + "/mobile-app", host.browser.shownUrl)

        // pulling the list down loads the counters again
        server.data().find("appeals", "appealID", "appeal-3").addProperty("countOfChanges", 3)
        host.pullToRefresh(R.id.refreshLayout)
        waitFor("the new appeals counter") { tileStatus(appeals) == plural(R.plurals.dashboard_appeals_count, 3) }

        // swiping the address pager shows the other address's counters
        host.swipe(R.id.addressPager, -600f, 0f)
        assertEquals(arbat, App.getState().currentAddress)
        waitFor("the second address's counters") { tileStatus(metering) == plural(R.plurals.dashboard_metering_devices_count, 1) }
        assertEquals(plural(R.plurals.dashboard_payments_count, 2), tileStatus(payments))
        // Null means the tile shows no status line for this address.
        assertNull(tileStatus(appeals))
        assertNull(tileStatus(voting))
    }

    /**
     * The badge's text while it is on screen, otherwise null.
     */
    private fun badge() = host.current.findViewById<TextView>(R.id.notificationsCounter)?.takeIf { it.isShown }?.text?.toString()

    @Test
    fun theToolbarBadgeCountsUnreadNotificationsOpensThemAndDropsWhenOneIsRead() {
        signInToDashboard()
        waitFor("the badge") { badge() == "2" }
        // the badge's action view is laid out on the toolbar, where a finger can tap it
        val action = generateSequence(host.current.findViewById<View>(R.id.notificationsCounter)) { it.parent as? View }.first { it.parent is ActionMenuView }
        val toolbar = generateSequence<View>(action) { it.parent as? View }.first { it is Toolbar }
        // The view's bounds in window coordinates.
        fun View.box() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        // The action must have a width and lie inside the toolbar's bounds.
        assertTrue("the badge at ${action.box()} on the toolbar at ${toolbar.box()}", action.width > 0 && toolbar.box().contains(action.box()))
        // host.drag with a zero offset on the action; it must open the notifications screen.
        host.drag(action, 0f)
        assertTrue(host.current is NotificationsActivity)
        // Opens one unread notification.
        host.click("Архив показаний готов")
        host.back()
        // Two backs: from the notification, then from the list.
        host.back()
        assertTrue(host.current is DashboardActivity)
        // The badge drops from 2 to 1 once the dashboard is back.
        waitFor("the badge to drop") { badge() == "1" }
    }

    /** Clicks, checks the screen that opened, and comes back to the dashboard. */
    private fun opens(screen: Class<out Activity>, what: String, click: () -> Unit) {
        click()
        // Compared by exact class; the label names the click in a failure.
        assertEquals(what, screen, host.current.javaClass)
        host.back()
        assertTrue("back from $what", host.current is DashboardActivity)
    }

    @Test
    fun eachTileAndDrawerRowOpensItsScreen() {
        signInToDashboard()
        // linkedMapOf keeps insertion order, so its keys compare with the tiles in order.
        val tileScreens = linkedMapOf(
            text(R.string.dashboard_payments) to PaymentsActivity::class.java,
            text(R.string.dashboard_metering_devices) to MeteringDevicesActivity::class.java,
            text(R.string.dashboard_organizations) to OrganizationsActivity::class.java,
            text(R.string.dashboard_appeals) to AppealsActivity::class.java,
            text(R.string.dashboard_voting) to VotingActivity::class.java)
        assertEquals(tileScreens.keys.toList(), tiles())
        // Each tile opens its screen, and back returns to the dashboard before the next tile.
        for ((tile, screen) in tileScreens) opens(screen, tile) { clickTile(tile) }

        val rowScreens = linkedMapOf(
            text(R.string.dashboard_menu_payments) to PaymentsActivity::class.java,
            text(R.string.dashboard_menu_new_account) to NewAccountActivity::class.java,
            text(R.string.dashboard_menu_metering_devices) to MeteringDevicesActivity::class.java,
            text(R.string.dashboard_menu_organizations) to OrganizationsActivity::class.java,
            text(R.string.dashboard_menu_debts) to DebtsActivity::class.java,
            text(R.string.dashboard_menu_appeals) to AppealsActivity::class.java,
            text(R.string.dashboard_menu_voting) to VotingActivity::class.java,
            text(R.string.dashboard_menu_news) to NotificationsActivity::class.java,
            text(R.string.dashboard_menu_consumption_statistics) to ConsumptionStatisticsActivity::class.java,
            text(R.string.dashboard_menu_charges_statistics) to ChargesStatisticsActivity::class.java,
            text(R.string.dashboard_menu_contact_support) to ContactingSupportActivity::class.java,
            text(R.string.dashboard_menu_users_agreement) to UsersAgreementActivity::class.java,
            text(R.string.dashboard_menu_about_app) to AboutAppActivity::class.java)
        openDrawer()
        // a user of type P with accounts sees every row; signing out is DeviceSessionSignOutTest's
        assertEquals(rowScreens.keys.toList() + text(R.string.dashboard_menu_signout), drawerRows())
        // Each row is clicked on a freshly opened drawer, since back from its screen lands on the
        // dashboard.
        for ((row, screen) in rowScreens) opens(screen, row) {
            openDrawer()
            clickDrawerRow(row)
        }
        // The drawer header opens the profile, checked the same way.
        opens(AccountActivity::class.java, "the drawer's header") {
            openDrawer()
            host.clickId(R.id.account)
        }
    }

    @Test
    fun otherUserTypesSeeOnlyTheCommonDrawerRowsAndNoTiles() {
        // Type E goes straight to the dashboard, with the organisation message.
        server.setUserType("E")
        host.launch()
        assertShown(text(R.string.you_are_organisation_message_057))
        assertEquals(emptyList<String>(), tiles())
        openDrawer()
        // Only these four rows, with sign-out last.
        assertEquals(listOf(text(R.string.dashboard_menu_contact_support), text(R.string.dashboard_menu_users_agreement),
            text(R.string.dashboard_menu_about_app), text(R.string.dashboard_menu_signout)), drawerRows())
    }

    @Test
    fun tilesShowOnlyWhereTheAddressHasAccounts() {
        // The second address's premises gets an empty account list before sign-in.
        server.data().find("premises", "address", arbat).add("accounts", JsonArray())
        signInToDashboard()
        val payments = text(R.string.dashboard_payments)
        // Swiped to the second address, whose tiles differ from the first's.
        host.swipe(R.id.addressPager, -600f, 0f)
        assertEquals(arbat, App.getState().currentAddress)
        // an owner's address without accounts offers linking one instead of devices and organizations
        assertEquals(listOf(payments, text(R.string.dashboard_new_account), text(R.string.dashboard_appeals),
            text(R.string.dashboard_voting)), tiles())
        // and payment by bank details
        clickTile(payments)
        // Without accounts, the payments tile opens payment receivers instead of payments.
        assertTrue(host.current is PaymentReceiversActivity)
    }

    @Test
    fun theNewAppAlertOpensItsLinkAndHoldsTheNotificationsDialogUntilClosed() {
        // The popup entry of mobileLinks gets a link and an expiry, and the alert shows that
        // expiry.
        val popup = server.data().root().getAsJsonObject("mobileLinks").getAsJsonObject("Всплывающее окно МП")
        popup.addProperty("link", server.baseUrl() + "/mobile-app")
        popup.addProperty("expirationDate", "2030-12-31 23:59")
        // The modal notice is marked read, as in signInToDashboard.
        server.data().find("notifications", "showAsModalWindow", "true").addProperty("wasLooked", true)
        signIn()
        // GregorianCalendar counts months from zero, so 11 is month 12 of the expirationDate set
        // above, formatted as the alert prints it.
        val until = SimpleDateFormat("d MMMM yyyy").format(GregorianCalendar(2030, 11, 31).time)
        assertShown(text(R.string.new_app_available_description, until))
        // The notifications dialog's look button stays hidden while the alert is up.
        assertFalse(host.texts().contains(text(R.string.common_look)))

        // Download opens the link and closes the alert, after which the notifications dialog
        // shows.
        host.click(text(R.string.layout_download))
        assertEquals(server.baseUrl() + "/mobile-app", host.browser.shownUrl)
        assertFalse(host.texts().contains(text(R.string.layout_download)))
        assertShown(text(R.string.common_look))
    }
}
