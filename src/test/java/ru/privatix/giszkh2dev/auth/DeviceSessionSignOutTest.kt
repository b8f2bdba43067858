/*
 * Drives the app through a host that launches screens, clicks by text and runs the main looper,
 * against a server whose data the tests read and change. Each test first reaches a state (a device
 * awaiting confirmation, a PIN sign-in, an open screen), then checks what the app shows and what
 * is left on the server and the device. A PIN sign-in leaves this device's push token on the
 * server. The sign-out paths (the drawer row, the logout link, a 403 that is not an access check)
 * share one helper. It expects the token, PIN, key pair, agreement flag and addresses to be gone.
 * Idle time is simulated by running the main looper's clock forward.
 */
package ru.privatix.giszkh2dev.auth

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.SplashActivity
import ru.privatix.giszkh2dev.activities.authentication.UserDataStore
import ru.privatix.giszkh2dev.activities.authentication.login_code.AuthLoginCodeActivity
import ru.privatix.giszkh2dev.activities.authentication.register_code.AuthRegisterCodeActivity
import ru.privatix.giszkh2dev.activities.contactingsupport.ContactingSupportActivity
import ru.privatix.giszkh2dev.activities.organizations.OrganizationsActivity
import ru.privatix.giszkh2dev.crypto.RsaKeyManager
import ru.privatix.giszkh2dev.host.AppTest
import standin.host.ShadowFirebaseInstanceId

/** Device confirmation from the e-mailed link, the session's end and keep-alive, sign-out. */
class DeviceSessionSignOutTest : AppTest() {
    /**
     * The Robolectric application, the context that the PIN store and the key manager are given.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Formats a string resource through the screen on top, so expected texts carry the same
     * arguments the app fills in.
     */
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)
    /**
     * The tokens the server holds, read again on each call so a test sees removals.
     */
    private fun pushTokens() = server.data().list("pushTokens").map { it.asString }
    /**
     * A getter, not a stored value: it asks the Firebase shadow for the token each time.
     */
    private val pushToken get() = ShadowFirebaseInstanceId.token()

    @Test
    fun aDeviceIsConfirmedFromTheEmailedLink() {
        // With confirmation required, the launch stops on a dialog naming the user's e-mail.
        server.setDeviceConfirmationRequired(true)
        host.launch()
        assertTrue(host.texts().contains(text(R.string.not_confirmed_device_message_125, "ivanov@example.org")))
        host.click(text(R.string.common_ok))

        // the mail app opens the link as a phone does: the manifest's link filter picks the screen
        val link = server.data().deviceConfirmationLinks().single()
        host.open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // The link lands on the splash screen, whose message names the device with the OS release
        // from Build.VERSION.
        assertTrue(host.current is SplashActivity)
        assertTrue(host.texts().contains(text(R.string.confirmed_device_message_128, "Android ${Build.VERSION.RELEASE} Pixel 8")))
        host.click(text(R.string.common_close))

        // the confirmed device is offered a PIN on its sign-in
        assertTrue(host.current is AuthRegisterCodeActivity)
        // The server's device record for this token is now flagged confirmed.
        assertTrue(server.data().find("mobileDevices", "deviceToken", "0123456789abcdef")!!.get("confirmed").asBoolean)
    }

    @Test
    fun anUnknownConfirmationCodeShowsItsDialog() {
        // A code the server never issued.
        val link = "https://my.dom.gosuslugi.ru/auth/api/rest/services/auth/device/confirm?code=no-such-code"
        host.open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertTrue(host.current is SplashActivity)
        assertTrue(host.texts().contains(text(R.string.confirm_code_is_not_found_message_132)))
        host.click(text(R.string.common_close))
        // the start goes on to the sign-in
        assertTrue(host.current is AuthRegisterCodeActivity)
    }

    @Test
    fun anIdleSessionEndsWithTheDialogAndGoesBackToTheQuickLogin() {
        signInWithPin()
        assertTrue(pushTokens().contains(pushToken))
        // The dialog must already show after 29 min 21 s without input, which is less than the 30
        // minutes its text names.
        idle(Duration.ofMinutes(29).plusSeconds(21))
        assertTrue(host.texts().contains(text(R.string.common_session_expired, "30")))
        host.click(text(R.string.common_close))

        // Closing it marks the state expired, and the server no longer holds this device's push
        // token.
        assertTrue(App.getState().sessionExpired)
        assertFalse(pushTokens().contains(pushToken))
        // unlike a sign-out, the PIN stays: the app asks for it again
        assertTrue(host.current is AuthLoginCodeActivity)
    }

    @Test
    fun theEchoOfAnOpenScreenKeepsTheSessionAlive() {
        signIn()
        // The support screen stays on top, and its echo is what keeps the session going.
        drawer(text(R.string.dashboard_menu_contact_support))
        assertTrue(host.current is ContactingSupportActivity)
        // the support screen echoes every five minutes: 35 minutes pass without the session's end
        repeat(7) { idle(Duration.ofMinutes(5)) }
        // One echo per five-minute step: seven steps, seven records.
        assertEquals(7, server.data().list("echoes").size())
        assertFalse(host.texts().contains(text(R.string.common_session_expired, "30")))

        // the dashboard does not echo
        host.back()
        // Back on the dashboard, the same idle time as in the test above ends the session.
        idle(Duration.ofMinutes(29).plusSeconds(21))
        assertTrue(host.texts().contains(text(R.string.common_session_expired, "30")))
    }

    @Test
    fun signingOutFromTheDrawerClearsTheDeviceAndTheApp() {
        signInWithPin()
        assertTrue(pushTokens().contains(pushToken))
        drawer(text(R.string.dashboard_menu_signout))
        assertSignedOut()
    }

    @Test
    fun theLogoutLinkSignsOut() {
        signInWithPin()
        // A custom-scheme logout link, opened with ACTION_VIEW as a phone would open it.
        host.open(Intent(Intent.ACTION_VIEW, Uri.parse("com.gizhkh.app://logout")))
        assertSignedOut()
    }

    @Test
    fun a403SignsOutButAnAccessCheckDoesNot() {
        signInWithPin()
        val executors = "/mobile/api/rest/services/mobile/premise/service/executor/list"
        // The server answers the executor list with a 403 carrying this exception title.
        server.setForbidden(executors, "AccessCheckException")
        host.click(text(R.string.dashboard_menu_organizations))
        assertTrue(host.current is OrganizationsActivity)
        // An access check only brings the generic system error: the PIN and the push token stay.
        assertTrue(host.texts().contains(text(R.string.common_system_error_message_c_004)))
        assertTrue(UserDataStore.hasPinCode(app))
        assertTrue(pushTokens().contains(pushToken))
        host.click(text(R.string.common_close))
        host.back()

        // Same status, other title: this time the app signs out.
        server.setForbidden(executors, "ForbiddenException")
        host.click(text(R.string.dashboard_menu_organizations))
        assertSignedOut()
    }

    /**
     * Every sign-out path must leave no push token, PIN, key pair, agreement flag or stored
     * addresses.
     */
    private fun assertSignedOut() {
        assertFalse(pushTokens().contains(pushToken))
        assertFalse(UserDataStore.hasPinCode(app))
        assertFalse(RsaKeyManager(app).hasKeyPair())
        assertFalse(App.getState().isSignAgreement)
        assertTrue(App.getState().addressDataMap.isEmpty())
        // the sign-in starts over as for a new device: it offers to set a PIN
        assertTrue(host.current is AuthRegisterCodeActivity)
    }

    private fun signInWithPin() {
        host.launch()
        // A four-digit PIN typed twice, once to set it and once to confirm it, as the PIN screen
        // asks on a fresh device.
        for (digit in "25802580") {
            host.current.findViewById<View>(digitIds[digit - '0']).performClick()
            // Runs the work each press posts before the next digit is pressed.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The last digit starts the login calls, so the loop waits for the dashboard rather than
        // one settle.
        host.settleUntil { host.current is DashboardActivity }
        assertTrue(host.current is DashboardActivity)
    }

    private fun drawer(row: String) {
        // false opens the drawer without animation, so its rows can be clicked after one settle.
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START, false)
        host.settle()
        host.click(row)
    }

    /** Lets the phone's clock run on while the user does nothing. */
    private fun idle(time: Duration) {
        // Moves the main looper's clock forward and runs everything that falls due, timers
        // included; settle lets the follow-up work finish.
        shadowOf(Looper.getMainLooper()).idleFor(time)
        host.settle()
    }

    /**
     * Indexed by digit value: '8' - '0' is 8, which picks eightNumber.
     */
    private val digitIds = intArrayOf(R.id.zeroNumber, R.id.oneNumber, R.id.twoNumber, R.id.threeNumber, R.id.fourNumber,
        R.id.fiveNumber, R.id.sixNumber, R.id.sevenNumber, R.id.eightNumber, R.id.nineNumber)
}
