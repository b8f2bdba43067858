/*
 * Reaches the profile through the drawer header and checks the e-mail change against the server's
 * user record. A valid address is saved after two dialogs, and the app returns to the dashboard. A
 * malformed address, or an account error from the server, keeps the profile screen open and leaves
 * the stored address unchanged.
 */
package ru.privatix.giszkh2dev.dash

import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.account.AccountActivity

/** The profile and the e-mail change. */
class AccountTest : DashTest() {
    /**
     * The header view with id account opens the profile.
     */
    private fun openProfile() {
        signInToDashboard()
        openDrawer()
        host.clickId(R.id.account)
        assertTrue(host.current is AccountActivity)
    }

    /**
     * Save is hidden when the profile opens and shows once the mail field is typed into.
     */
    private fun saveShown() = host.current.findViewById<View>(R.id.btnSave).visibility == View.VISIBLE

    private fun storedEmail() = server.data().user().get("email").asString

    @Test
    fun theProfileShowsTheUserAndSavesANewEmail() {
        openProfile()
        assertShown("Иванов", "Иван", "Петрович", "+7 (900) 123-45-67", "123-456-789 01", "ivanov@example.org")
        assertTrue(!saveShown())

        host.type(R.id.mailView, "ivan.new@example.org")
        assertTrue(saveShown())
        host.clickId(R.id.btnSave)
        // The first dialog is closed before email_sent is checked; a second close returns to the
        // dashboard.
        host.click(text(R.string.common_close))
        assertShown(text(R.string.email_sent))
        host.click(text(R.string.common_close))

        assertTrue(host.current is DashboardActivity)
        assertEquals("ivan.new@example.org", storedEmail())
        // The new address reaches both the server and the app state.
        assertEquals("ivan.new@example.org", App.getState().userEmailSafe)
    }

    @Test
    fun aMalformedEmailIsMarkedAndTheServersAccountErrorsShowTheirMessages() {
        openProfile()
        // No dot after the @, so the field itself carries the not-valid error.
        host.type(R.id.mailView, "ivanov@example")
        host.clickId(R.id.btnSave)
        assertEquals(text(R.string.modify_appeal_email_not_valid), host.current.findViewById<EditText>(R.id.mailView).error)

        // a domain with a subdomain and digits is well formed
        host.type(R.id.mailView, "ivan.new@mail2.example.org")
        // every house with the user's accounts is demolished
        for (code in listOf("fias-house-1", "fias-house-2")) server.data().find("houses", "guid", code).addProperty("demolished", true)
        // With every house demolished, the save answers with the demolished message.
        host.clickId(R.id.btnSave)
        assertShown(text(R.string.account_premises_demolished_exception_message_220))
        host.click(text(R.string.common_close))

        // no account is linked any more
        for (p in server.data().list("premises")) p.asJsonObject.add("accounts", JsonArray())
        // Houses still demolished and no accounts left: the no-account message is the one shown.
        host.clickId(R.id.btnSave)
        assertShown(text(R.string.no_find_account_message_008))
        host.click(text(R.string.common_close))

        assertTrue(host.current is AccountActivity)
        // None of the failed saves changed the server's address.
        assertEquals("ivanov@example.org", storedEmail())
    }
}
