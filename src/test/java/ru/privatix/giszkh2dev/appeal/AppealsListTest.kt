package ru.privatix.giszkh2dev.appeal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.appeals.AppealsActivity
import ru.privatix.giszkh2dev.host.AppHost
import ru.privatix.giszkh2dev.host.AppTest

/** My appeals; a draft is deleted, a sent appeal revoked. */
class AppealsListTest : AppTest() {
    private fun text(id: Int) = host.current.getString(id)

    private fun appeal(id: String) = server.data().find("appeals", "appealID", id)

    /** How far the row showing this text is slid open (0: closed). */
    private fun rowOffset(title: String): Int {
        val row = AppHost.find(host.current.window.decorView) { it.id == R.id.item && AppHost.visibleTexts(it).contains(title) }!!
        return -row.left
    }

    @Test
    fun myAppealsDeleteADraftAndRevokeASentOne() {
        signIn()
        host.click("Обращения")
        assertTrue(host.current is AppealsActivity)
        // drafts tab: the draft, not sent
        assertTrue(host.texts().containsAll(listOf("Уборка подъезда", text(R.string.appeals_not_sent))))
        assertFalse(host.texts().contains("Ремонт кровли"))

        host.swipe("Уборка подъезда", -400f)
        assertTrue(rowOffset("Уборка подъезда") > 0)
        host.click(text(R.string.appeals_delete))
        assertNull(appeal("appeal-1"))
        assertFalse(host.texts().contains("Уборка подъезда"))
        assertTrue(host.texts().contains(text(R.string.appeals_nothing_found_not_sent)))

        host.click("Отправленные")
        assertTrue(host.texts().containsAll(listOf("Ремонт кровли", "Перерасчёт платы")))
        host.swipe("Ремонт кровли", -400f)
        host.click(text(R.string.appeals_revoke))
        assertEquals("RECALLED", appeal("appeal-2")!!.get("status").asString)
        // the revoked appeal stays in the list, with nothing more to swipe
        assertTrue(host.texts().contains("Ремонт кровли"))
        host.swipe("Ремонт кровли", -400f)
        assertEquals(0, rowOffset("Ремонт кровли"))
    }

    @Test
    fun aSentAppealIsNotDeletedAndAnExecutedOneNotRevoked() {
        signIn()
        host.click("Обращения")
        // the draft was sent from the portal since the list was loaded: deleting it is refused
        val draft = appeal("appeal-1")!!
        draft.addProperty("status", "SENT")
        draft.addProperty("sendDate", draft.get("createDate").asString)
        draft.addProperty("lastUpdateUnixTime", draft.get("lastUpdateUnixTime").asLong + 1)
        host.swipe("Уборка подъезда", -400f)
        host.click(text(R.string.appeals_delete))
        assertTrue(host.texts().contains(text(R.string.common_appeal_status_already_modified)))
        host.click(text(R.string.common_refresh))
        assertEquals("SENT", draft.get("status").asString)
        assertTrue(host.texts().contains(text(R.string.appeals_nothing_found_not_sent)))

        // among the sent ones it can be revoked; an executed appeal's row does not slide
        host.click("Отправленные")
        host.swipe("Перерасчёт платы", -400f)
        assertEquals(0, rowOffset("Перерасчёт платы"))
        host.swipe("Уборка подъезда", -400f)
        assertTrue(rowOffset("Уборка подъезда") > 0)
        host.click(text(R.string.appeals_revoke))
        assertEquals("RECALLED", draft.get("status").asString)
    }
}
