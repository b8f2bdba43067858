/*
 * Tests notifications and news: the inbox opened from the toolbar badge or from the dashboard's
 * dialog, paging, read marks, attachments and links in a notification's text. Each test signs in
 * against the test server's seeded notifications, changing them beforehand where needed, and then
 * checks both the screens and the server's stored flags. Reading a notification marks it viewed
 * and looked at on the server and changes how its title is drawn when back in the list. Downloads
 * are captured through Downloads after the storage permission is granted.
 */
package ru.privatix.giszkh2dev.votnotif

import android.Manifest
import android.graphics.Typeface
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.notifications.NotificationsActivity
import ru.privatix.giszkh2dev.host.AppHost
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads
import ru.privatix.giszkh2dev.host.clickIn
import ru.privatix.giszkh2dev.host.clickLink
import ru.privatix.giszkh2dev.host.pullListEnd
import ru.privatix.giszkh2dev.host.scrollTo

/** Notifications and news, their pages, read marks, attachments and links. */
class NotificationsTest : AppTest() {
    /**
     * Formats against the current activity, so it reads the app's strings as that screen has them.
     */
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)
    /**
     * Fails the test at once if the seed has no notification with this guid.
     */
    private fun notification(guid: String) = server.data().find("notifications", "guid", guid)!!
    /**
     * Takes the first shown text view whose text equals the title; a title with no typeface set
     * counts as not bold.
     */
    private fun titleIsBold(title: String) =
        (AppHost.find(host.current.window.decorView) { it is TextView && it.isShown && it.text.toString() == title } as TextView)
            .typeface?.style?.and(Typeface.BOLD) == Typeface.BOLD

    /** Older, read notifications, so the inbox has a second page. */
    private fun addOlderNotifications(count: Int) {
        // Locale.ROOT keeps the digits and separators in the fixed form the server data uses.
        val format = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
        for (i in 1..count) server.data().list("notifications").add(JsonObject().apply {
            addProperty("guid", "old-$i")
            addProperty("title", "Новость $i")
            // Notification i is 20 + i days old, one day per step of 86 400 000 ms, so with 20
            // added the last, Новость 20, is the oldest at 40 days.
            addProperty("sendDate", format.format(Date(System.currentTimeMillis() - (20L + i) * 86_400_000)))
            // Both flags are set, so none of these counts as unread.
            addProperty("viewed", true)
            addProperty("wasLooked", true)
            addProperty("userDescription", "<p>Новость номер $i.</p>")
            add("attachments", JsonArray())
        })
    }

    @Test
    fun readANotificationFromTheDashboard() {
        // Marking n-1 looked at leaves the toolbar badge at two unread.
        notification("n-1").addProperty("wasLooked", true)
        addOlderNotifications(20)
        signIn()
        // Closing the dashboard's dialog first frees the toolbar; the other test opens the inbox
        // from that dialog instead.
        host.click(text(R.string.common_close))
        // the toolbar's badge: two unread
        host.click("2")
        assertTrue(host.current is NotificationsActivity)
        // newest first; unread ones in bold
        val titles = host.texts().filter { it in listOf("Отключение горячей воды", "Архив показаний готов", "Общее собрание собственников") }
        // The filter keeps only the three seeded titles in screen order, which must be newest
        // first.
        assertEquals(listOf("Отключение горячей воды", "Архив показаний готов", "Общее собрание собственников"), titles)
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", text(R.string.notifications_default_sender_organization))))
        assertTrue(titleIsBold("Архив показаний готов"))
        assertFalse(titleIsBold("Общее собрание собственников"))
        // the next page comes when the end of the list is pulled up
        host.pullListEnd()
        // The oldest added notification can only be reached after the end pull loaded the second
        // page.
        host.scrollTo("Новость 20")

        host.scrollTo("Архив показаний готов")
        host.click("Архив показаний готов")
        assertEquals(text(R.string.notifications_view_title), host.current.title)
        assertTrue(host.texts().any { it.startsWith("Архив показаний прибора ХВС-001: скачать") })
        // Opening n-2 marks it both viewed and looked at on the server.
        assertTrue(notification("n-2").get("viewed").asBoolean)
        assertTrue(notification("n-2").get("wasLooked").asBoolean)
        // The app's cached unread count is cleared after reading.
        assertNull(App.getState().notificationsCountResponse)

        // the link in the text downloads the archive with the app's cookie
        shadowOf(host.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val downloads = Downloads.install()
        host.clickLink("скачать")
        host.click(text(R.string.save))
        // A zip archive starts with the bytes PK.
        assertEquals("PK", downloads.bytes("metering_devices_history.zip")!!.copyOf(2).decodeToString())

        host.back()
        assertEquals(text(R.string.notifications_list_title), host.current.title)
        // Back in the list, the read notification's title is no longer bold.
        assertFalse(titleIsBold("Архив показаний готов"))
    }

    @Test
    fun modalNotificationsOpenFromTheDashboardDialog() {
        // No notification is changed here, so the dashboard's dialog offers to look at the modal
        // one.
        signIn()
        host.click(text(R.string.common_look))
        assertTrue(host.current is NotificationsActivity)
        assertEquals(text(R.string.notifications_view_title), host.current.title)
        // only the modal one is shown, and looking at it leaves none unread
        assertTrue(host.texts().containsAll(listOf("Отключение горячей воды", text(R.string.layout_unread), "0")))
        assertFalse(host.texts().contains("Архив показаний готов"))
        assertTrue(notification("n-1").get("viewed").asBoolean)
        assertTrue(notification("n-1").get("wasLooked").asBoolean)

        shadowOf(host.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val downloads = Downloads.install()
        // The save icon of the attachment's row is clicked, not the row itself.
        host.clickIn("График отключений.pdf", R.id.saveDocumentImage)
        host.click(text(R.string.save))
        assertTrue(downloads.bytes("График отключений.pdf")!!.decodeToString().startsWith("%PDF"))

        // back from the viewer: the whole inbox
        host.back()
        // The viewer opened from the dialog returns to the full inbox.
        assertTrue(host.texts().containsAll(listOf("Отключение горячей воды", "Архив показаний готов", "Общее собрание собственников")))
    }
}
