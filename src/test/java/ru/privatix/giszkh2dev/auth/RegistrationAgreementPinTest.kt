/*
 * Walks the first-visit and returning-user paths: registration and the agreement, downloading the
 * agreement's rules, accepting or declining it, setting a PIN, and the quick login by PIN or
 * fingerprint. Flags on the server's user record decide where launch or signIn stops.
 * signInWithPin stores a PIN, so a later restart opens the quick-login screen. host.browsed lists
 * the pages handed to the browser; it is cleared before the step under test so that first() or
 * single() refers to that step. The PIN itself is checked on the device through UserDataStore and
 * RsaKeyManager.
 */
package ru.privatix.giszkh2dev.auth

import android.Manifest
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.RegistrationActivity
import ru.privatix.giszkh2dev.activities.UsersAgreementActivity
import ru.privatix.giszkh2dev.activities.authentication.UserDataStore
import ru.privatix.giszkh2dev.activities.authentication.login_code.AuthLoginCodeActivity
import ru.privatix.giszkh2dev.activities.authentication.register_code.AuthRegisterCodeActivity
import ru.privatix.giszkh2dev.crypto.RsaKeyManager
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads

/** Registration on a first visit, the user agreement, the PIN and the quick login. */
class RegistrationAgreementPinTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)
    private fun user() = server.data().user()

    @Test
    fun aFirstVisitRegistersAndGoesThroughTheAgreementToTheDashboard() {
        // Both flags false make the launch route into registration.
        user().addProperty("registered", false)
        user().addProperty("agreementSigned", false)
        host.launch()

        assertTrue(host.current is RegistrationActivity)
        // the ESIA data the sign-in gave
        assertTrue(host.texts().containsAll(listOf("Иванов", "Иван", "Петрович", "ivanov@example.org")))
        // The new address replaces the one the sign-in gave, and the server must end up holding
        // it.
        host.type(R.id.mailView, "ivan.new@example.org")
        host.clickId(R.id.btnNext)
        assertTrue(host.current is UsersAgreementActivity)
        host.clickId(R.id.btnAccept)
        // Accepting sends a confirmation mail to the entered address and says so in a dialog.
        assertTrue(host.texts().contains(text(R.string.mail_for_confirm_is_sended_to_email_message_192)))
        host.click(text(R.string.common_close))
        // The same two labelled buttons that lead past the PIN-setting screen in the plain
        // sign-in.
        host.click("Пропустить")
        host.click("Продолжить")

        assertTrue(host.current is DashboardActivity)
        // All three changes must reach the server's user record.
        assertEquals("ivan.new@example.org", user().get("email").asString)
        assertTrue(user().get("registered").asBoolean)
        assertTrue(user().get("agreementSigned").asBoolean)
    }

    @Test
    fun theAgreementIsReadItsRulesDownloadedAndAccepted() {
        // Only the agreement is unsigned, so signIn stops on the agreement screen.
        user().addProperty("agreementSigned", false)
        signIn()
        assertTrue(host.current is UsersAgreementActivity)

        // Captures saved files so their bytes can be read back by name.
        val downloads = Downloads.install()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.clickLink(server.baseUrl() + "/regulations/pravila")
        // The download ends in a toast or in a dialog; waiting for either lets a failure's dialog
        // show up in the assertion's message.
        host.settleUntil { ShadowToast.getTextOfLatestToast() != null || host.shownDialogs().isNotEmpty() }
        // download_success filled with an empty argument gives the prefix that the success toast
        // starts with.
        assertTrue(host.texts().toString(), ShadowToast.getTextOfLatestToast().startsWith(text(R.string.download_success, "")))
        // ISO-8859-1 maps each byte to one char, so the PDF header "%PDF" compares byte for byte.
        assertTrue(String(downloads.bytes("pravila.pdf")!!, Charsets.ISO_8859_1).startsWith("%PDF"))

        host.clickId(R.id.btnAccept)
        assertTrue(host.current is DashboardActivity)
        assertTrue(user().get("agreementSigned").asBoolean)
    }

    @Test
    fun aDeclinedAgreementLogsOut() {
        user().addProperty("agreementSigned", false)
        signIn()
        // Cleared so first() is the page the refusal opens.
        host.browsed.clear()
        // Refusing shows a notice; closing it sends the browser to the SSO logout page.
        host.clickId(R.id.btnNoAccept)
        assertTrue(host.texts().contains(text(R.string.messages_users_agreement)))
        host.click(text(R.string.common_close))

        assertEquals(server.baseUrl() + "/sso/logout", host.browsed.first())
        // The refusal never marks the agreement signed on the server.
        assertFalse(user().get("agreementSigned").asBoolean)
    }

    @Test
    fun aPinIsSetTypedTwiceAndAMismatchIsRefused() {
        host.launch()
        assertTrue(host.current is AuthRegisterCodeActivity)
        // The second entry differs from the first, so the PIN is refused.
        keys("1234")
        keys("4321")
        assertTrue(host.texts().contains(text(R.string.codes_is_not_same_message_112)))
        host.click(text(R.string.common_close))
        // Nothing is stored after a mismatch.
        assertFalse(UserDataStore.hasPinCode(app))

        keys("2580")
        keys("2580")
        host.settleUntil { host.current is DashboardActivity }
        assertTrue(host.current is DashboardActivity)
        val stored = UserDataStore.getPinCode(app)
        // The stored PIN is encrypted with the device's RSA key: it differs from the typed digits
        // but decrypts back to them.
        assertNotEquals("2580", stored)
        assertEquals("2580", RsaKeyManager(app).decryptData(stored))
    }

    @Test
    fun theNextStartLogsInQuicklyWithThePin() {
        signInWithPin("2580")
        // Set before the restart, so the login screen reads the shadow's answer when it opens.
        biometrics(false)
        host.browsed.clear()
        // With a PIN stored, the relaunch opens the quick-login screen.
        host.restart()
        assertTrue(host.current is AuthLoginCodeActivity)
        // this device offers no biometrics
        assertEquals(View.INVISIBLE, host.current.findViewById<View>(R.id.deviceAuth).visibility)
        // Typed once: the quick login needs no confirmation.
        keys("2580")

        assertTrue(host.current is DashboardActivity)
        // the session came back through the restore page, not through the sign-in pages
        assertTrue(host.browsed.toString(), host.browsed.single().startsWith(server.baseUrl() + "/auth/restore?token="))
    }

    @Test
    fun threeWrongPinsLockOut() {
        signInWithPin("2580")
        host.browsed.clear()
        host.restart()
        // The first two wrong entries each bring the invalid-code dialog.
        repeat(2) {
            keys("1111")
            assertTrue(host.texts().contains(text(R.string.code_invalide_message_113)))
            host.click(text(R.string.common_close))
        }
        // The third brings the lockout message instead.
        keys("1111")
        assertTrue(host.texts().contains(text(R.string.login_exceeded_message_114)))
        host.click(text(R.string.common_close))

        // back to the sign-in pages: no session is restored with the PIN
        assertEquals(server.baseUrl() + "/sso/logout", host.browsed.first())
        assertTrue(host.browsed.none { it.contains("/auth/restore") })
    }

    @Test
    fun aFingerprintLogsInWhereTheDeviceOffersIt() {
        signInWithPin("2580")
        // With a fingerprint offered, the button is visible on the login screen.
        biometrics(true)
        host.restart()
        assertTrue(host.current is AuthLoginCodeActivity)
        assertEquals(View.VISIBLE, host.current.findViewById<View>(R.id.deviceAuth).visibility)
        host.clickId(R.id.deviceAuth)
        // Completes the prompt the button opened, as if a finger matched.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        assertTrue(host.current is DashboardActivity)
    }

    @Test
    fun aFingerprintLogsInAfterADigitWasTyped() {
        signInWithPin("2580")
        biometrics(true)
        host.restart()
        // One digit typed first; the fingerprint still completes the login.
        keys("1")
        host.clickId(R.id.deviceAuth)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle()

        assertTrue(host.current is DashboardActivity)
    }

    /** Whether the device has a fingerprint sensor with an enrolled finger. */
    private fun biometrics(offered: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(offered)

    private fun signInWithPin(pin: String) {
        host.launch()
        keys(pin)
        keys(pin)
        host.settleUntil { host.current is DashboardActivity }
        assertTrue(host.current is DashboardActivity)
    }

    /** Presses the keypad's digits one by one. */
    private fun keys(code: String) {
        // Keypad ids indexed by digit value, so '5' - '0' = 5 picks fiveNumber.
        val ids = intArrayOf(R.id.zeroNumber, R.id.oneNumber, R.id.twoNumber, R.id.threeNumber, R.id.fourNumber,
            R.id.fiveNumber, R.id.sixNumber, R.id.sevenNumber, R.id.eightNumber, R.id.nineNumber)
        for (digit in code) {
            host.current.findViewById<View>(ids[digit - '0']).performClick()
            // Each press is handled before the next one.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One settle after the last digit, which may start the login's network calls.
        host.settle()
    }
}
