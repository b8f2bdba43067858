/*
 * Tests push messages: a message delivered to the app's messaging service becomes a system
 * notification, and tapping it opens the dashboard or the sign-in depending on the session. push
 * builds one message whose idMessage is the notification id that the tests then fetch. The tap is
 * replayed by opening the notification's saved content intent through the host. The tests cover a
 * push after sign-in, before any sign-in and after sign-out.
 */
package ru.privatix.giszkh2dev.votnotif

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.authentication.AuthActivity
import ru.privatix.giszkh2dev.activities.authentication.register_code.AuthRegisterCodeActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.services.GisFirebaseMessagingService
import standin.host.PushService
import standin.host.ShadowFirebaseInstanceId

/** A push message, its notification, and the app it opens. */
class PushTest : AppTest() {
    /**
     * Fetched on each read, so it always shadows the current application's notification manager.
     */
    private val notifications get() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    /**
     * The message asks for the multiple-document payment action and a badge of 2; idMessage
     * becomes the notification's id.
     */
    private fun push(id: String) = PushService.send(GisFirebaseMessagingService::class.java, mapOf(
        "title" to "Новый платёжный документ", "body" to "Выставлены документы за прошлый месяц.",
        "idMessage" to id, "push-action" to "goToMultipleDocumentPayment", "badge" to "2"))

    @Test
    fun aPushNotificationOpensTheDashboard() {
        signIn()
        // the device's push token was registered with the server at sign-in
        assertTrue(server.data().list("pushTokens").contains(JsonPrimitive(ShadowFirebaseInstanceId.token())))

        // With id 42 the notification is looked up under 42 below.
        push("42")
        val notification = notifications.getNotification(42)
        assertEquals("Новый платёжный документ", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Выставлены документы за прошлый месяц.", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // The badge value 2 becomes the notification's number.
        assertEquals(2, notification.number)
        assertEquals("pd_channel", notification.channelId)

        // The pending intent's saved intent is opened as the tap would open it.
        host.open(shadowOf(notification.contentIntent).savedIntent)
        assertTrue(host.current is DashboardActivity)
    }

    @Test
    fun aPushBeforeSignInOpensTheSignIn() {
        push("7")
        val intent = shadowOf(notifications.getNotification(7).contentIntent).savedIntent
        // Without a session the notification already targets the sign-in activity.
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        host.open(intent)
        // the sign-in runs and offers the quick-login code next
        assertTrue(host.current is AuthRegisterCodeActivity)
    }

    @Test
    fun aPushAfterSignOutOpensTheSignIn() {
        signIn()
        // The logout deep link ends the session and returns to the quick-login code screen.
        host.open(Intent(Intent.ACTION_VIEW, Uri.parse("com.gizhkh.app://logout")))
        assertTrue(host.current is AuthRegisterCodeActivity)

        // the tap opens the dashboard, which finds no session and brings the stopped sign-in screen back
        push("9")
        host.open(shadowOf(notifications.getNotification(9).contentIntent).savedIntent)
        // Even though the tap targets the dashboard, the screen ends on the sign-in code.
        assertTrue(host.current is AuthRegisterCodeActivity)
    }
}
