package ru.privatix.giszkh2dev.dash

import android.graphics.Color
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.account.NewAccountActivity
import ru.privatix.giszkh2dev.activities.address.SelectAddressesForAccountActivity

/** Linking a personal account at a known or searched house. */
class NewAccountTest : DashTest() {
    /**
     * Each test starts from the dashboard, so the form is always reached through the drawer after
     * sign-in.
     */
    private fun openNewAccount() {
        signInToDashboard()
        openDrawer()
        clickDrawerRow(text(R.string.dashboard_menu_new_account))
        assertTrue(host.current is NewAccountActivity)
    }

    /** Opens the address picker, types a search (it waits until typing stops) and picks the house. */
    private fun pickHouse(search: String, address: String) {
        host.clickId(R.id.addressView)
        assertTrue(host.current is SelectAddressesForAccountActivity)
        // This id is the inner text field of the appcompat SearchView. Typing settles once, but
        // results can come later, hence the wait.
        host.type(androidx.appcompat.R.id.search_src_text, search)
        waitFor("the search") { host.texts().contains(address) }
        host.click(address)
        assertTrue(host.current is NewAccountActivity)
        // Back on the form, the chosen address must show in addressView.
        assertEquals(address, host.current.findViewById<TextView>(R.id.addressView).text.toString())
    }

    private fun applyEnabled() = host.current.findViewById<TextView>(R.id.btnApply).isEnabled

    @Test
    fun anAccountLinkedAtASearchedHouseShowsAsANewAddress() {
        openNewAccount()
        pickHouse("Тверская 3", "г. Москва, ул. Тверская, д. 3")
        host.type(R.id.flatNumberView, "12")
        host.type(R.id.accountNumberView, "5000000005")
        host.clickId(R.id.btnApply)
        assertShown(text(R.string.add_new_account_message_new1, "5000000005"))
        host.click(text(R.string.common_close))
        assertTrue(host.current is DashboardActivity)
        assertNotNull(server.data().find("premises", "address", "г. Москва, ул. Тверская, д. 3, кв. 12"))

        // the next premise list has it: the address pager's third page
        host.pullToRefresh(R.id.refreshLayout)
        // Two leftward swipes of 600 pixels each move the pager from its first page to its third.
        host.swipe(R.id.addressPager, -600f, 0f)
        host.swipe(R.id.addressPager, -600f, 0f)
        assertEquals("г. Москва, ул. Тверская, д. 3, кв. 12", App.getState().currentAddress)
        assertEquals(listOf(text(R.string.dashboard_payments), text(R.string.dashboard_metering_devices),
            text(R.string.dashboard_organizations), text(R.string.dashboard_appeals), text(R.string.dashboard_voting)), tiles())
    }

    @Test
    fun theFormNeedsAnAddressAndAnAccountNumberOfAtMost30AndShowsTheServersRefusals() {
        openNewAccount()
        // Apply on an empty form must open the required-fields dialog.
        host.clickId(R.id.btnApply)
        assertShown(text(R.string.to_fill_required_fields_message_051))
        host.click(text(R.string.common_close))

        pickHouse("Садовая", "г. Москва, ул. Садовая, д. 9")
        val counter = host.current.findViewById<TextView>(R.id.accountNumberViewCounter)
        // At 31 characters, one over the limit, the counter turns red and Apply is disabled.
        host.type(R.id.accountNumberView, "1".repeat(31))
        assertEquals(Color.RED, counter.currentTextColor)
        assertFalse(applyEnabled())
        // At exactly 30 characters none remain and Apply is enabled again.
        host.type(R.id.accountNumberView, "1".repeat(30))
        assertEquals(plural(R.plurals.count_characters_remain, 0), counter.text.toString())
        assertTrue(applyEnabled())

        // the house is demolished
        host.clickId(R.id.btnApply)
        assertShown(text(R.string.account_premises_demolished_exception_message_220))
        host.click(text(R.string.common_close))

        // no such account at that house
        pickHouse("Тверская 3", "г. Москва, ул. Тверская, д. 3")
        host.type(R.id.accountNumberView, "7000000007")
        host.clickId(R.id.btnApply)
        assertShown(text(R.string.no_find_account_message_008))
        host.click(text(R.string.common_close))
        assertEquals(2, server.data().list("premises").size())
    }
}
