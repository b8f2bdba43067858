/*
 * Follows one organization of the signed-in user's current address from the organizations list to
 * its info screen. It then checks the dial intent, the opened site, the account tab and the
 * hand-off to payment documents filtered by that organization and account. Each step relies on the
 * screen reached by the step before, so the order of clicks matters.
 */
package ru.privatix.giszkh2dev.orgdebt

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.organizations.OrganizationInfoActivity
import ru.privatix.giszkh2dev.activities.organizations.OrganizationsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentsActivity
import ru.privatix.giszkh2dev.host.AppTest

/** The organizations serving my premises. */
class OrganizationsTest : AppTest() {

    @Test
    fun anOrganizationOfMyPremiseCanBeCalledVisitedAndShowsItsDocuments() {
        signIn()
        host.click(host.current.getString(R.string.dashboard_organizations))
        assertTrue(host.current is OrganizationsActivity)
        // the current address's organizations, each with my account there
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", "1000000001", "ПАО «Энергосбыт»", "2000000002")))
        // An organization of the other seeded address must not be listed for the current one.
        assertFalse(host.texts().contains("ООО «УК Арбат»"))

        host.click("1000000001")
        assertTrue(host.current is OrganizationInfoActivity)
        // The site is built from the test server's base URL, so the URL recorded by the host's
        // browser can be compared exactly.
        val site = server.baseUrl() + "/org/uk-tverskaya"
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", "Управляющая организация",
            "г. Москва, ул. Тверская, д. 1, пом. 1", "+74950000001", site)))

        host.clickId(R.id.btnDial)
        // `single()` also checks that exactly one intent left the app.
        val call = host.outside.single()
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:+74950000001", call.dataString)

        host.clickUrl(site)
        assertEquals(site, host.browser.shownUrl)

        // The account tab shows the account number through the app's pattern, together with the
        // holder and the premise.
        host.click("Лицевой счёт")
        assertTrue(host.texts().containsAll(listOf(host.current.getString(R.string.organization_info_account_number, "1000000001"),
            "Иванов Иван Петрович", "г. Москва, ул. Тверская, д. 1, кв. 10")))
        host.click("Платёжные документы")
        assertTrue(host.current is PaymentsActivity)
        // These extras carry the organization and account that the payments screen shows documents
        // for.
        assertEquals("org-uk-1", host.current.intent.getStringExtra("ORGANIZATION_INFO_AGENCY"))
        assertEquals("acc-1", host.current.intent.getStringExtra("ORGANIZATION_INFO_ACCOUNT"))
        // this organization's document only, not the one of the other account at this address
        assertTrue(host.texts().any { it.contains("499.32") })
        assertFalse(host.texts().any { it.contains("131.80") || it.contains("Энергосбыт") })
    }
}
