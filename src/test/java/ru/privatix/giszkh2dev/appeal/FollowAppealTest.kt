/*
 * Walks the sent appeal Перерасчёт платы from its view screen through its details, the
 * consideration of its single receiver, the answer with a downloadable file, and an action. Each
 * step is checked by the screen's activity type and its shown texts. A second test checks that an
 * appeal with two receivers lists them in order, each with its own status. Downloads captures
 * saved files so their bytes can be compared with the server's.
 */
package ru.privatix.giszkh2dev.appeal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.appeals.AppealActionActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealAnswerActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealConsiderationActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealDetailsActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealReceiversActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealViewActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads

/** Follow an appeal: its status history, details, consideration, the answer and the actions. */
class FollowAppealTest : AppTest() {
    @Test
    fun followAnAppealToItsAnswerAndActions() {
        // Installed before any screen opens, so the answer file saved later is captured.
        val downloads = Downloads.install()
        signIn()
        host.click("Обращения")
        host.click("Отправленные")
        host.click("Перерасчёт платы")
        assertTrue(host.current is AppealViewActivity)
        // the status history, newest first; reading it marks the appeal's changes as read
        val texts = host.texts()
        // indexOf gives -1 for a missing text, so this fails unless both are shown and executed
        // comes before sent.
        assertTrue(texts.indexOf("Статус: исполнено") in 0 until texts.indexOf("Статус: отправлено"))
        val appeal = server.data().find("appeals", "appealID", "appeal-3")!!
        // The server keeps a count of unread changes; opening the appeal brought it to 0.
        assertEquals(0, appeal.get("countOfChanges").asInt)

        host.clickId(R.id.btnTopic)
        assertTrue(host.current is AppealDetailsActivity)
        assertTrue(host.texts().containsAll(listOf("000003", "Прошу пересчитать плату за отопление.", "ООО «УК Тверская»", "муниципальный округ Тверской")))
        // Back returns to the appeal screen, where the receivers button is.
        host.back()

        // one receiver: its consideration opens at once
        host.clickId(R.id.appealReceivers)
        // With one receiver the list screen is skipped.
        assertTrue(host.current is AppealConsiderationActivity)
        assertTrue(host.texts().containsAll(listOf("Петров Пётр Петрович", "Ответ № ОТВ-3", "Срок рассмотрения продлён")))

        // The answer row opens the answer screen; the action row is used after returning.
        host.click("Ответ № ОТВ-3")
        assertTrue(host.current is AppealAnswerActivity)
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", "Директор", "Перерасчёт выполнен, он отражён в платёжном документе следующего месяца.", "Расчёт.pdf")))
        // The first press asks for storage permission; after it is granted, a second press offers
        // Save, which writes the file.
        host.clickId(R.id.downloadImageDetailsFile)
        host.allowPermissions()
        host.clickId(R.id.downloadImageDetailsFile)
        host.click(host.current.getString(R.string.save))
        // The saved file must hold the exact bytes the server keeps for the answer's attachment.
        assertArrayEquals(server.data().fileBytes("file-answer-3"), downloads.bytes("Расчёт.pdf"))
        host.back()

        host.click("Срок рассмотрения продлён")
        // An action opens its own screen showing the comment heading and the action's text.
        assertTrue(host.current is AppealActionActivity)
        assertTrue(host.texts().containsAll(listOf(host.current.getString(R.string.appeal_action_comment), "Нужна сверка показаний")))
    }

    @Test
    fun anAppealForwardedToASecondReceiverListsBothWithTheirStatuses() {
        signIn()
        host.click("Обращения")
        host.click("Отправленные")
        host.click("Ремонт кровли")
        // Ремонт кровли has two receivers, so a list screen opens instead of a consideration.
        host.clickId(R.id.appealReceivers)
        assertTrue(host.current is AppealReceiversActivity)
        // each receiver with its own status
        val rows = listOf("ООО «УК Тверская»", host.current.getString(R.string.appeal_receivers_send),
            "Мосжилинспекция", host.current.getString(R.string.appeal_receivers_in_process))
        // Filtering the shown texts down to these four keeps their order, so each receiver must be
        // followed by its own status.
        assertEquals(rows, host.texts().filter { it in rows })
        // each opens its own consideration
        host.click("Мосжилинспекция")
        // The second receiver's row opens a consideration of its own.
        assertTrue(host.current is AppealConsiderationActivity)
    }
}
