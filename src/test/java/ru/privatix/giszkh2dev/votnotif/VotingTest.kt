/*
 * Tests house votings: the list of questions, voting on a running question, a finished question's
 * results and details with its meeting files, refused votes and a list page that fails to load.
 * The tests open the list from the dashboard tile and act on the test server's seeded votings,
 * changing them beforehand or while a screen is open to make the server answer differently from
 * what the screen shows. A vote is checked both on screen and in the server's stored votes.
 * voteOffered reads whether the current screen has the yes button, so it tells whether a vote is
 * offered there.
 */
package ru.privatix.giszkh2dev.votnotif

import android.Manifest
import android.view.View
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.votings.VotingActivity
import ru.privatix.giszkh2dev.activities.votings.VotingDetailsActivity
import ru.privatix.giszkh2dev.activities.votings.VotingMessageActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.Downloads
import ru.privatix.giszkh2dev.host.clickIn
import ru.privatix.giszkh2dev.host.pullListEnd
import ru.privatix.giszkh2dev.host.scrollTo

/** The votings of my house, a question with its details and results, voting. */
class VotingTest : AppTest() {
    /**
     * Formats against the current activity, so it reads the app's strings as that screen has them.
     */
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)
    /**
     * Texts of the three vote buttons: yes, no and abstain.
     */
    private val voteButtons get() = listOf(R.string.layout_vote_yes, R.string.layout_vote_no, R.string.layout_vote_abstain).map { text(it) }
    private val voteOffered get() = host.current.findViewById<View>(R.id.decision_true_btn) != null

    /**
     * Signs in and opens the votings list from the dashboard tile; each test starts here.
     */
    private fun openVotings() {
        signIn()
        host.click(text(R.string.dashboard_voting))
        assertTrue(host.current is VotingActivity)
    }

    @Test
    fun voteFromTheDashboardTile() {
        openVotings()
        // questions waiting for my decision first, then those I voted on, then finished ones
        val questions = host.texts().filter { it.endsWith("...") }
        assertEquals(listOf("Утверждение пла...", "Установка шлагб...", "Выбор способа ф..."), questions)
        assertTrue(host.texts().contains(text(R.string.voting_not_decided)))

        host.click("Утверждение пла...")
        assertTrue(host.current is VotingMessageActivity)
        assertTrue(host.texts().containsAll(listOf(text(R.string.voting_details_title_participation),
            "Утверждение плана текущего ремонта на следующий год") + voteButtons))

        host.click(text(R.string.layout_vote_yes))
        assertTrue(host.texts().contains(text(R.string.voting_details_dialog_success)))
        // The server stores the vote with decision TRUE for question vq-1 and the house it belongs
        // to.
        val vote = server.data().find("votes", "questionID", "vq-1")!!
        assertEquals("TRUE", vote.get("decision").asString)
        assertEquals("rao-house-1", vote.get("raoHouseID").asString)
        host.click(text(R.string.common_close))
        // the question now shows the decision and offers no vote
        assertTrue(host.texts().containsAll(listOf(text(R.string.voting_details_title_view), text(R.string.common_voting_decision_true))))
        // After voting the yes button is gone from the question.
        assertFalse(voteOffered)

        host.back()
        assertTrue(host.current is VotingActivity)
        // The list row now shows the decision instead of the not-decided text.
        assertTrue(host.texts().contains(text(R.string.voting_has_decision, text(R.string.common_voting_decision_true))))
        assertFalse(host.texts().contains(text(R.string.voting_not_decided)))
    }

    @Test
    fun aFinishedQuestionShowsItsResultsAndDetailsAndOffersNoVote() {
        openVotings()
        host.click("Выбор способа ф...")
        val shown = host.texts()
        // The texts list goes in the failure message. Results use comma decimals: 1020,1 of the
        // total 2730,3 is 37,36219%, and the three shares 1020,1 + 1500,2 + 210 make the 2730,3
        // total.
        assertTrue(shown.toString(), shown.containsAll(listOf(text(R.string.voting_details_title_view), text(R.string.voting_details_decision_do_not_voted),
            text(R.string.common_voting_decision_false), text(R.string.voting_details_results_total_members), "2730,3 (100%)",
            "1020,1 (37,36219%)", "1500,2 (54,94634%)", "210 (7,69146%)", text(R.string.voting_message_protocol))))
        assertFalse(voteOffered)

        host.click(text(R.string.voting_details_action_details))
        assertTrue(host.current is VotingDetailsActivity)
        assertTrue(host.texts().containsAll(listOf("г. Москва, ул. Тверская, д. 1", text(R.string.voting_details_decision_competent),
            text(R.string.voting_message_initiators_organization, "ООО «УК Тверская»", "1027700000001"), "СООБЩ-2")))
        // this meeting's own places and administrator
        for (shown in listOf("г. Москва, ул. Тверская, д. 1, холл первого этажа", "г. Москва, ул. Тверская, д. 1, пом. 1, офис управляющей компании",
                "Петров Пётр Петрович", "+7 495 000-00-01", "info@uk-tverskaya.example.org")) host.scrollTo(shown)
        // the meeting's message file is saved from the voting file store (storage access allowed earlier)
        shadowOf(host.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val downloads = Downloads.install()
        host.scrollTo("Сообщение о собрании.pdf")
        // The download icon of the file's row is clicked, not the row itself.
        host.clickIn("Сообщение о собрании.pdf", R.id.downloadImageDetailsFile)
        host.click(text(R.string.save))
        assertTrue(downloads.bytes("Сообщение о собрании.pdf")!!.decodeToString().startsWith("%PDF"))

        // a running question I already decided offers no vote either
        host.back()
        // Two backs leave the details and the question for the list.
        host.back()
        host.click("Установка шлагб...")
        // The running question already has a yes decision, so no vote is offered.
        assertTrue(host.texts().contains(text(R.string.common_voting_decision_true)))
        assertFalse(voteOffered)
    }

    @Test
    fun theLastOfManyMeetingFilesIsTheOneSaved() {
        openVotings()
        // more files than fit on the screen, so the file rows are reused while scrolling; each is kept in the file store
        val files = server.data().find("votings", "questionID", "vq-3")!!.getAsJsonArray("messageFiles")
        val names = (1..50).map { "Приложение $it.txt" }
        for (name in names) {
            // Each file is uploaded to the voting store with its name as content; the returned
            // guid links the entry to those bytes.
            val stored = App.getApi().uploadFile("voting", name, name.toByteArray().size.toLong(), name.byteInputStream())!!
            files.add(JsonParser.parseString("""{"fileName": "$name", "contentType": "text/plain", "contentGuid": "${stored.guid}"}"""))
        }
        host.click("Выбор способа ф...")
        host.click(text(R.string.voting_details_action_details))
        shadowOf(host.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val downloads = Downloads.install()

        host.scrollTo(names.last())
        host.clickIn(names.last(), R.id.downloadImageDetailsFile)
        host.click(text(R.string.save))
        // Only the last file was saved; none of the others, nor the meeting message PDF, was
        // written.
        assertEquals(listOf(names.last()), (names + "Сообщение о собрании.pdf").filter { downloads.bytes(it) != null })
        // The saved file's content is its own name, so the download matches the right row even
        // with reused rows.
        assertEquals(names.last(), downloads.bytes(names.last())!!.decodeToString())
    }

    @Test
    fun aRefusedVoteTellsWhy() {
        openVotings()
        host.click("Утверждение пла...")
        val question = server.data().find("votings", "questionID", "vq-1")!!

        // The status changes on the server after the screen opened, so the screen still offers a
        // vote and the server refuses it with the end date.
        question.addProperty("votingStatus", "FINISHED")
        host.click(text(R.string.layout_vote_yes))
        assertTrue(host.texts().contains(text(R.string.voting_finished_message_pattern, question.get("votingEndDate").asString)))
        host.click(text(R.string.common_close))

        // Running again but already decided on the server, the vote is refused as already
        // existing.
        question.addProperty("votingStatus", "GOES")
        question.addProperty("memberDecision", "FALSE")
        host.click(text(R.string.layout_vote_yes))
        assertTrue(host.texts().contains(text(R.string.voting_decision_already_exist)))
        // Neither refused attempt stored a vote.
        assertEquals(0, server.data().list("votes").size())
    }

    @Test
    fun afterAFailedPageTheNextPullLoadsIt() {
        val questions = server.data().list("votings")
        val model = questions[2].asJsonObject
        // 18 copies of the third seeded question, named Вопрос 4 to Вопрос 21, make the list
        // longer than one page.
        for (n in 4..21) questions.add(model.deepCopy().apply {
            addProperty("questionID", "vq-more-$n")
            addProperty("questionName", "Вопрос $n")
        })
        openVotings()

        val list = "/mobile/api/rest/services/mobile/voting/list"
        // The list endpoint is refused, so the next page's load fails and the error dialog is
        // closed.
        server.setForbidden(list, "AccessCheckException")
        host.pullListEnd()
        host.click(text(R.string.common_close))

        // Clearing the refusal lets the next pull load the page that failed, down to Вопрос 21.
        server.setForbidden(null, null)
        host.pullListEnd()
        host.scrollTo("Вопрос 21")
    }
}
