/*
 * Takes the app through the host to the rating screen of the executed appeal-3 and checks each
 * outcome against the server's stored appeal. A satisfied rating is stored and takes the rating
 * button and recreate offer off the appeal screen. A declined one needs a comment, which is stored
 * with it. Then recreating opens a new draft filled from the declined appeal.
 */
package ru.privatix.giszkh2dev.appeal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.appeals.AppealAnswerAssessActivity
import ru.privatix.giszkh2dev.activities.appeals.AppealViewActivity
import ru.privatix.giszkh2dev.activities.appeals.ModifyAppealActivity
import ru.privatix.giszkh2dev.host.AppTest

/** Rate the answer to an executed appeal; re-create a declined one. */
class AnswerAssessTest : AppTest() {
    /**
     * Resolves strings on the current screen, so dialog texts are compared in the app's own
     * wording.
     */
    private fun text(id: Int) = host.current.getString(id)

    /**
     * A getter that looks the appeal up again on each read, so every assertion sees the server's
     * current record.
     */
    private val executed get() = server.data().find("appeals", "appealID", "appeal-3")!!

    /**
     * Path from sign-in through the sent tab to the rate button of the appeal Перерасчёт платы.
     */
    private fun rateTheAnswer() {
        signIn()
        host.click("Обращения")
        host.click("Отправленные")
        host.click("Перерасчёт платы")
        host.clickId(R.id.btnRate)
        assertTrue(host.current is AppealAnswerAssessActivity)
    }

    @Test
    fun rateTheAnswerAsSatisfying() {
        // Opening the rating screen sends nothing; only the submit below does.
        rateTheAnswer()
        // a comment typed and cleared again does not keep the accepting rating from being sent
        host.clickId(R.id.rbNotSatisfied)
        host.type(R.id.commentInput, "x")
        host.type(R.id.commentInput, "")
        host.clickId(R.id.rbSatisfied)
        assertTrue(host.current.findViewById<android.view.View>(R.id.submit).isEnabled)
        host.clickId(R.id.submit)
        // The send confirmation is shown as a dialog, closed with OK.
        assertTrue(host.texts().contains(text(R.string.appeal_answer_satisfied_send)))
        host.click(text(R.string.common_ok))

        // The server stores the accepting rating under this assessment code.
        assertEquals("INFORMATION_IS_RECEIVED", executed.get("assessment").asString)
        assertTrue(host.current is AppealViewActivity)
        // The appeal screen now shows the stored rating.
        assertTrue(host.texts().contains(text(R.string.appeal_answer_assessment_satisfied)))
        // no more rating, and no offer to write again
        assertFalse(host.texts().contains(text(R.string.appeal_recreate)))
        assertFalse(host.current.findViewById<android.view.View>(R.id.btnRate).isShown)
    }

    @Test
    fun aDeclinedAppealIsRecreatedAsANewDraft() {
        rateTheAnswer()
        host.clickId(R.id.rbNotSatisfied)
        // declining needs a reason
        host.clickId(R.id.submit)
        assertTrue(host.texts().contains(text(R.string.appeal_answer_empty_decline_comment)))
        host.click(text(R.string.common_close))
        // The refused submit sent nothing, so the stored assessment is still the initial one.
        assertEquals("NOT_ASSESSED", executed.get("assessment").asString)

        host.type(R.id.commentInput, "Перерасчёт не отражён")
        host.clickId(R.id.submit)
        host.click(text(R.string.common_ok))
        // The decline and its comment are stored together by the same submit.
        assertEquals("ANSWER_IS_NOT_SATISFIED", executed.get("assessment").asString)
        assertEquals("Перерасчёт не отражён", executed.get("declineComment").asString)

        // Yes accepts the offer to recreate; the following dialog leads to the new draft.
        host.click(text(R.string.common_yes))
        host.click(text(R.string.go_to_appeal))
        // the new draft opens for editing, filled from the declined appeal
        assertTrue(host.current is ModifyAppealActivity)
        // The new draft is found by its link to the declined appeal, and the editor's appeal id
        // extra must name that draft.
        val draft = server.data().find("appeals", "baseAppealID", "appeal-3")!!
        assertEquals("NOT_SEND", draft.get("status").asString)
        assertEquals(host.current.intent.getStringExtra("EXTRA_APPEAL_ID"), draft.get("appealID").asString)
        assertTrue(host.texts().containsAll(listOf("Перерасчёт платы", "ООО «УК Тверская»", "Прошу пересчитать плату за отопление.")))
    }
}
