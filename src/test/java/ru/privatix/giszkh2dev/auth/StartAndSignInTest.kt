/*
 * Each test sets one server condition (an unsupported version, a missing version list, a blocked
 * user, a user type) before launching, then checks which screen the start reaches. With no
 * condition set, the launch reaches the PIN-setting screen, and two labelled buttons lead on to
 * the dashboard with the first address.
 */
package ru.privatix.giszkh2dev.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.User
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.ScheduledWorksActivity
import ru.privatix.giszkh2dev.activities.SplashActivity
import ru.privatix.giszkh2dev.activities.authentication.AuthActivity
import ru.privatix.giszkh2dev.activities.authentication.register_code.AuthRegisterCodeActivity
import ru.privatix.giszkh2dev.host.AppTest

/** The version gate and the sign-in. */
class StartAndSignInTest : AppTest() {
    private fun text(id: Int) = host.current.getString(id)

    @Test
    fun signInGoesThroughTheSignInPagesToTheDashboard() {
        host.launch()
        assertTrue(host.current is AuthRegisterCodeActivity)
        // The labelled buttons pass the PIN screen without setting a PIN.
        host.click("Пропустить")
        host.click("Продолжить")

        assertTrue(host.current is DashboardActivity)
        // The dashboard shows the seed's first address.
        assertTrue(host.texts().contains("г. Москва, ул. Тверская, д. 1, кв. 10"))
        // the device-login chain registered this device with the server
        assertNotNull(server.data().find("mobileDevices", "deviceToken", "0123456789abcdef"))
    }

    @Test
    fun anUnsupportedVersionShowsTheUpdateDialog() {
        // The start stays on the splash screen with the update message.
        server.setVersionSupported(false)
        host.launch()
        assertTrue(host.current is SplashActivity)
        assertTrue(host.texts().contains(text(R.string.application_needs_update_version_message_013)))
    }

    @Test
    fun scheduledWorksShowUntilRetryFindsTheServerBack() {
        // Without the version list the start shows the scheduled-works screen; btnUpdate retries
        // once the list is back.
        server.setVersionsMissing(true)
        host.launch()
        assertTrue(host.current is ScheduledWorksActivity)

        server.setVersionsMissing(false)
        host.clickId(R.id.btnUpdate)
        assertTrue(host.current is AuthRegisterCodeActivity)
    }

    @Test
    fun aBlockedUserGetsTheBlockedDialog() {
        // The sign-in screen shows the server's reason text and the file name of the attached
        // decision.
        server.setUserBlocked(true)
        host.launch()
        assertTrue(host.current is AuthActivity)
        // the sign-in service's reason and the decision attached to it
        assertTrue(host.texts().containsAll(listOf("Учётная запись заблокирована решением оператора системы.", "Решение о блокировке.pdf")))
    }

    @Test
    fun aUserOfTypeEGoesStraightToTheDashboard() {
        // Type E skips the PIN screen and maps to User.EXECUTIVE.
        server.setUserType("E")
        host.launch()
        assertTrue(host.current is DashboardActivity)
        assertEquals(User.EXECUTIVE, App.getState().user)
    }
}
