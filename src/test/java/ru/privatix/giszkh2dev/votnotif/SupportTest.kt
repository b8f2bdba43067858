/*
 * Tests the technical support form opened from the dashboard's drawer: its prefilled fields, the
 * region and type pickers, attaching a file from the phone's downloads, sending, and the length
 * and e-mail checks that gate the send button. openSupportForm must run first in each test, since
 * it clears unread notifications before sign-in and navigates to the form. A sent form is checked
 * in the test server's stored support issues, including the attached file's bytes. sendEnabled
 * reads the send button each time it is used, so it reflects the form's state at that moment.
 */
package ru.privatix.giszkh2dev.votnotif

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.contactingsupport.ContactingSupportActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads

/** Writing to technical support. */
class SupportTest : AppTest() {
    /**
     * Formats against the current activity, so it reads the app's strings as that screen has them.
     */
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)
    private val sendEnabled get() = host.current.findViewById<TextView>(R.id.btnSend).isEnabled

    /** Signs in (no unread notifications greet the user) and opens the support form from the drawer. */
    private fun openSupportForm() {
        // All notifications are marked viewed, so no unread notification dialog covers the
        // dashboard after sign-in.
        for (n in server.data().list("notifications")) n.asJsonObject.addProperty("viewed", true)
        signIn()
        host.current.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        // Settling lets the drawer's list lay out; before that it has no children to search.
        host.settle()
        // The menu row is matched by its text among the laid-out children; first fails the test if
        // no such row is shown.
        val drawer = host.current.findViewById<RecyclerView>(R.id.navigationList)
        (0 until drawer.childCount).map { drawer.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.navigateText)?.text == text(R.string.dashboard_menu_contact_support) }
            .performClick()
        host.settle()
        assertTrue(host.current is ContactingSupportActivity)
    }

    @Test
    fun writeToSupportWithAFile() {
        openSupportForm()
        // the e-mail and the current address's region are filled in
        assertTrue(host.texts().containsAll(listOf("ivanov@example.org", "77 - Москва")))

        // the region picker searches the regions by code and name
        host.clickId(R.id.regionView)
        // The picker's search field filters by code and name; typing санкт leaves Санкт-Петербург
        // and drops Москва.
        host.type(R.id.search_src_text, "санкт")
        assertTrue(host.texts().contains("78 - Санкт-Петербург"))
        assertFalse(host.texts().contains("77 - Москва"))
        host.click("78 - Санкт-Петербург")
        assertTrue(host.texts().contains("78 - Санкт-Петербург"))

        host.clickId(R.id.typeView)
        // Picking the error type adds a required date field, marked by the asterisk.
        host.click("Ошибки системы")
        // an error report asks when the problem happened (today by default)
        assertTrue(host.texts().contains(text(R.string.contacting_support_date) + " *"))
        host.type(R.id.topicView, "Не открывается платёжный документ")
        host.type(R.id.textView, "При нажатии на документ приложение показывает пустой экран.")
        // an error report needs a file
        assertFalse(sendEnabled)
        // The first click asks for the storage permission; after it is allowed the second click
        // opens the picker.
        host.clickId(R.id.btnAddFile)
        host.allowPermissions()
        host.clickId(R.id.btnAddFile)
        // the file picker gives a file from the phone's downloads
        Downloads.install()
        val resolver = host.current.contentResolver
        val screenshot = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "screen.png") })!!
        resolver.openOutputStream(screenshot)!!.use { it.write(byteArrayOf(7, 7, 7, 7, 7)) }
        // The picker is answered with RESULT_OK and the new file's URI, as a file manager would
        // answer.
        host.answerOutside(Activity.RESULT_OK) { Intent().setData(screenshot) }
        assertTrue(host.texts().contains("screen.png"))
        assertTrue(sendEnabled)

        host.clickId(R.id.btnSend)
        assertTrue(host.texts().contains(text(R.string.modify_contacting_support_sent_successfully)))
        // The first issue the server stores gets key SUP-1.
        val issue = server.data().find("supportIssues", "key", "SUP-1")!!
        assertEquals("ivanov@example.org", issue["email"].asString)
        // Only the region's code is sent, 78 from 78 - Санкт-Петербург.
        assertEquals("78", issue["regionCode"].asString)
        val appeal = issue["appeal"].asJsonObject
        // The error type is sent as BUG.
        assertEquals("BUG", appeal["type"].asString)
        assertEquals("Не открывается платёжный документ", appeal["summary"].asString)
        // The date field kept its default of today, sent as yyyy-MM-dd.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date()), appeal["datePerform"].asString)
        val file = appeal["attachments"].asJsonArray[0].asJsonObject
        assertEquals("screen.png", file["filename"].asString)
        // The server's stored file has the same five bytes that were written into the downloads
        // file.
        assertArrayEquals(byteArrayOf(7, 7, 7, 7, 7), server.data().fileBytes(file["fileGuid"].asString))
        host.click(text(R.string.common_close))
        assertTrue(host.current is DashboardActivity)
    }

    @Test
    fun theFormChecksEmailSubjectAndText() {
        openSupportForm()
        host.clickId(R.id.typeView)
        host.click("Вопросы по системе")
        // 250 subject and 1000 text characters are the largest lengths accepted.
        host.type(R.id.topicView, "т".repeat(250))
        host.type(R.id.textView, "т".repeat(1000))
        assertTrue(sendEnabled)

        // a subject over 250 or a text over 1000 characters can't be sent
        host.type(R.id.topicView, "т".repeat(251))
        assertFalse(sendEnabled)
        host.type(R.id.topicView, "Вопрос")
        host.type(R.id.textView, "т".repeat(1001))
        assertFalse(sendEnabled)
        host.type(R.id.textView, "Как передать показания?")

        // the e-mail must be there and look like one
        host.type(R.id.emailView, "ivanov@")
        // A malformed e-mail is only caught on send, with its message; an empty one disables the
        // button outright.
        host.clickId(R.id.btnSend)
        assertTrue(host.texts().contains(text(R.string.modify_appeal_email_not_valid)))
        host.type(R.id.emailView, "")
        assertFalse(sendEnabled)
        // No attempt above reached the server.
        assertEquals(0, server.data().list("supportIssues").size())
    }
}
