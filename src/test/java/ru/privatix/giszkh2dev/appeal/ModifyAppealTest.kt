/*
 * Each test signs in and reaches the appeal editor, either for a new appeal or for the draft
 * appeal-1. It works the screen through the host and then checks the server's stored appeals,
 * organizations and files. Saves and sends are judged by the stored status, NOT_SEND or SENT, and
 * by the stored fields. Refusals are judged by the dialog text and by the stored appeal staying as
 * it was. Files enter through answerOutside, after a permission grant that needs the add button
 * pressed twice.
 */
package ru.privatix.giszkh2dev.appeal

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.appeals.AppealDetailsActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealsActivity
import ru.privatix.giszkh2dev.activities.appeals.ModifyAppealActivity
import ru.privatix.giszkh2dev.misc.LoadingIndicator
import ru.privatix.giszkh2dev.host.AppHost
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads

/** Create, edit, save or send an appeal; what stops a save or a send. */
class ModifyAppealTest : AppTest() {
    private fun text(id: Int) = host.current.getString(id)

    /**
     * Fails at once when the appeal is missing, rather than at a later field read.
     */
    private fun appeal(id: String) = server.data().find("appeals", "appealID", id)!!

    /**
     * The draft opens from the list's first tab, the drafts.
     */
    private fun openDraft() {
        signIn()
        host.click("Обращения")
        host.click("Уборка подъезда")
        assertTrue(host.current is ModifyAppealActivity)
    }

    @Test
    fun createAnAppealWithAFileAndSendIt() {
        signIn()
        host.click("Обращения")
        // The create button opens an empty editor; the topic is chosen by group, then by name.
        host.clickId(R.id.btnCreate)
        assertTrue(host.current is ModifyAppealActivity)
        host.clickId(R.id.topicView)
        host.click("Содержание общего имущества")
        host.click("Уборка подъезда")
        // the address chosen again fills its municipality; one may also be looked up by name
        host.tap(R.id.addressView)
        host.click("г. Москва, ул. Тверская, д. 1, кв. 10")
        // Choosing the address fills the municipality by itself.
        assertEquals("муниципальный округ Тверской", host.current.findViewById<TextView>(R.id.oktmoView).text.toString())
        host.clickId(R.id.oktmoView)
        // Submitting the query runs the search; settle lets the results show before the click.
        host.current.findViewById<SearchView>(R.id.search).setQuery("Тверской", true)
        host.settle()
        host.click("муниципальный округ Тверской")
        // the receivers: those serving the house and the authorities of the municipality
        host.clickId(R.id.receiverView)
        host.click("Государственная жилищная инспекция города Москвы (Орган государственного жилищного надзора)")
        host.type(R.id.commentView, "Во дворе не убран снег.")
        // a file from the phone, through the picker
        host.clickId(R.id.btnAddFile)
        // As on the answer screen, the first press asks for permission and the second opens the
        // picker.
        host.allowPermissions()
        host.clickId(R.id.btnAddFile)
        // The file is written to the app's cache dir so Uri.fromFile gives a readable path, and
        // its name is what the attachment list shows.
        val photo = File(host.current.cacheDir, "двор.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // The returned intent carries the file's URI as the picker's result data.
        host.answerOutside(Activity.RESULT_OK) { Intent().setData(Uri.fromFile(photo)) }
        assertTrue(host.texts().contains("двор.jpg"))

        host.clickId(R.id.btnSend)
        // The server gives the new appeal the number 000005, which the success message shows and
        // which finds it below.
        assertTrue(host.texts().contains(host.current.getString(R.string.modify_appeal_sent_successfully, "000005")))
        val sent = server.data().find("appeals", "number", "000005")!!
        assertEquals("SENT", sent.get("status").asString)
        // These stored fields come from the address, municipality and receiver chosen above.
        assertEquals("fias-house-1", sent.get("houseCode").asString)
        assertEquals("45382000", sent.getAsJsonObject("oktmo").get("code").asString)
        assertEquals("org-gji", sent.get("receiverID").asString)
        val file = sent.getAsJsonArray("attachments")[0].asJsonObject
        // The attachment's contentGuid names the uploaded bytes on the server, which must equal
        // the picked file's bytes.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), server.data().fileBytes(file.get("contentGuid").asString))

        // back in the list, on the sent tab; open it and its details
        host.click(text(R.string.common_close))
        // Closing the success dialog returns to the list.
        assertTrue(host.current is AppealsActivity)
        val tabs = host.current.findViewById<View>(R.id.tabView)
        // After a send the list shows the sent tab selected, and the drafts tab not.
        assertTrue(AppHost.find(tabs) { it is TextView && it.text == "Отправленные" }!!.isSelected)
        assertFalse(AppHost.find(tabs) { it is TextView && it.text == "Черновики" }!!.isSelected)
        host.click("Уборка подъезда")
        assertTrue(host.texts().contains("Статус: отправлено"))
        host.clickId(R.id.btnTopic)
        assertTrue(host.current is AppealDetailsActivity)
        assertTrue(host.texts().containsAll(listOf("000005", "Во дворе не убран снег.", "Мосжилинспекция", "двор.jpg")))
    }

    @Test
    fun anAppealOnTheOtherTopicIsSentWithItsOwnText() {
        signIn()
        host.click("Обращения")
        host.clickId(R.id.btnCreate)
        // the group "Другое" is the topic itself; its text is typed
        host.clickId(R.id.topicView)
        host.click("Другое")
        // Choosing Другое shows the field for the topic's own text.
        assertTrue(host.texts().contains(text(R.string.modify_appeal_other_topic)))
        host.type(R.id.anotherTopicView, "Шум от ремонта по ночам")
        host.clickId(R.id.receiverView)
        host.click("Государственная жилищная инспекция города Москвы (Орган государственного жилищного надзора)")
        host.type(R.id.commentView, "Соседи ведут ремонт после 23:00.")
        host.clickId(R.id.btnSend)
        assertTrue(host.texts().contains(host.current.getString(R.string.modify_appeal_sent_successfully, "000005")))
        val sent = server.data().find("appeals", "number", "000005")!!
        assertEquals("SENT", sent.get("status").asString)
        // The typed text is stored as the topic's name alongside the code.
        assertEquals("4", sent.getAsJsonObject("topic").get("code").asString)
        assertEquals("Шум от ремонта по ночам", sent.getAsJsonObject("topic").get("name").asString)
    }

    @Test
    fun aPickerThatAnswersNoFileLeavesTheScreenUsable() {
        openDraft()
        host.clickId(R.id.btnAddFile)
        host.allowPermissions()
        host.clickId(R.id.btnAddFile)
        // An OK result with no data URI must leave no loading indicator open.
        host.answerOutside(Activity.RESULT_OK) { Intent() }
        assertTrue(host.shownDialogs().none { it is LoadingIndicator })
    }

    @Test
    fun editADraftAddAPhotoFromTheCameraAndSave() {
        // a camera app is installed
        val camera = ComponentName("standin.camera", "standin.camera.CameraActivity")
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the app puts the camera into its
        // chooser.
        val packageManager = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(camera)
        packageManager.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Captures the photo saved to the phone at the end.
        val downloads = Downloads.install()
        openDraft()
        // The editor is filled from the stored draft, the phone number included.
        assertTrue(host.texts().containsAll(listOf("Подъезд не убирается вторую неделю.", "ООО «УК Тверская»", "+7 (900) 123-45-67")))

        host.type(R.id.commentView, "Подъезд не убирается третью неделю.")
        host.clickId(R.id.btnAddFile)
        host.allowPermissions()
        host.clickId(R.id.btnAddFile)
        // the camera is picked in the chooser: it writes the photo where the app asked and answers no data
        host.answerOutside(Activity.RESULT_OK) { chooser ->
            @Suppress("DEPRECATION")
            val capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
                .first { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
            // The app passes a file URI in EXTRA_OUTPUT, so its path is written directly.
            @Suppress("DEPRECATION")
            File(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).writeBytes(byteArrayOf(9, 8, 7))
            // With no result intent, the app must read the photo from the file it named.
            null
        }
        // Fetched before the save; the assertions read it after the save has been stored.
        val draft = appeal("appeal-1")
        host.clickId(R.id.btnSave)
        assertTrue(host.texts().contains(text(R.string.modify_appeal_saved_successfully)))
        // Saving keeps the appeal a draft while storing the new text and the photo.
        assertEquals("NOT_SEND", draft.get("status").asString)
        assertEquals("Подъезд не убирается третью неделю.", draft.get("text").asString)
        val photo = draft.getAsJsonArray("attachments")[0].asJsonObject
        // Only the extension of the generated file name is fixed.
        assertTrue(photo.get("fileName").asString.endsWith(".jpg"))
        assertArrayEquals(byteArrayOf(9, 8, 7), server.data().fileBytes(photo.get("contentGuid").asString))

        // the draft again: the photo is there and can be saved to the phone
        host.click(text(R.string.common_close))
        host.click("Уборка подъезда")
        // The stored file name is the attachment's row text in the editor.
        host.click(photo.get("fileName").asString)
        host.click(text(R.string.save))
        assertArrayEquals(byteArrayOf(9, 8, 7), downloads.bytes(photo.get("fileName").asString))
        // The success text is a format string, so only the part before its first placeholder is
        // compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(R.string.download_success).substringBefore("%")))
    }

    @Test
    fun theLiabilityQuestionMustBeAnsweredYesToSend() {
        // Setting liabilityWarning on the draft's receiver makes sending ask the question first.
        server.data().find("organizations", "organizationID", "org-uk-1")!!.addProperty("liabilityWarning", true)
        openDraft()
        host.clickId(R.id.btnSend)
        assertTrue(host.texts().contains(text(R.string.modify_appeal_check_liability_warning)))
        // No cancels the send: the status stays NOT_SEND and the editor stays open.
        host.click(text(R.string.common_no))
        assertEquals("NOT_SEND", appeal("appeal-1").get("status").asString)
        assertTrue(host.current is ModifyAppealActivity)

        host.clickId(R.id.btnSend)
        host.click(text(R.string.common_yes))
        // Yes sends without asking again.
        assertEquals("SENT", appeal("appeal-1").get("status").asString)
    }

    @Test
    fun theTextLimitAndTheServersRefusalsStopASave() {
        openDraft()
        // 1000 characters may be sent, 1001 not
        host.type(R.id.commentView, "я".repeat(1001))
        // The plural form for 1000 gives the limit message, and both buttons disable while the
        // text is over it.
        assertTrue(host.texts().contains(host.current.resources.getQuantityString(R.plurals.field_size_exceeds_characters_allowed_message_28, 1000, 1000)))
        assertFalse(host.current.findViewById<android.view.View>(R.id.btnSend).isEnabled)
        assertFalse(host.current.findViewById<android.view.View>(R.id.btnSave).isEnabled)
        // At exactly 1000 characters the buttons enable again.
        host.type(R.id.commentView, "я".repeat(1000))
        assertTrue(host.current.findViewById<android.view.View>(R.id.btnSend).isEnabled)

        // the receiver no longer takes appeals: the server's reason is shown
        val receiver = server.data().find("organizations", "organizationID", "org-uk-1")!!
        // Without the receiver's organization the server refuses the send, and the editor shows
        // the server's own message.
        server.data().list("organizations").remove(receiver)
        host.clickId(R.id.btnSend)
        assertTrue(host.texts().contains("Для отправки укажите получателя, текст и электронную почту"))
        host.click(text(R.string.common_ok))
        assertEquals("NOT_SEND", appeal("appeal-1").get("status").asString)

        // the draft was changed elsewhere meanwhile: the message, then back to the refreshed list
        val draft = appeal("appeal-1")
        // Raising lastUpdateUnixTime puts the app's copy behind the server's, so the save is
        // refused as already modified.
        draft.addProperty("lastUpdateUnixTime", draft.get("lastUpdateUnixTime").asLong + 1)
        host.clickId(R.id.btnSave)
        assertTrue(host.texts().contains(text(R.string.common_appeal_status_already_modified)))
        host.click(text(R.string.common_refresh))
        // Refresh leaves the editor for the list.
        assertTrue(host.current is AppealsActivity)
        // The refused save left the stored text as it was, though the editor held the
        // 1000-character text.
        assertEquals("Подъезд не убирается вторую неделю.", draft.get("text").asString)
    }
}
