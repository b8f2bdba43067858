package ru.privatix.giszkh2dev.pay

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentDocumentsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentWebActivity
import ru.privatix.giszkh2dev.host.AppTest

/**
 * Finishing a payment on the acquirer's page. Its unpaid answer (333) ends the tests of
 * PayOneDocumentTest, PaySeveralDocumentsTest and PayByBankDetailsTest; here the page pays (2000) and fails to load (666).
 */
class PaymentPageTest : AppTest() {
    private fun text(id: Int) = host.current.getString(id)

    @Test
    fun aPaidOrderEndsWith2000AndTheDashboardCountsTheDocumentsAgain() {
        server.setPaymentSucceeds(true)
        signIn()
        host.click("Оплата")
        host.click("Быстрая оплата")
        host.clickId(R.id.payButton)
        host.clickId(R.id.payButton)

        assertEquals(2000, host.results[PaymentWebActivity::class.java])
        assertEquals(text(R.string.payment_web_success), ShadowToast.getTextOfLatestToast())
        assertEquals("PAID", server.data().list("paymentOrders").last().asJsonObject["status"].asString)
        // every screen of the payment closed; the documents reloaded without the paid one
        assertTrue(host.current is PaymentsActivity)
        assertFalse(host.texts().contains("ООО «УК Тверская»"))
        host.back()
        assertTrue(host.current is DashboardActivity)
        // the dashboard loads its counters a few seconds apart
        val counted = "1 неоплаченный документ"
        val until = System.currentTimeMillis() + 15000
        while (counted !in host.texts() && System.currentTimeMillis() < until) host.settle()
        assertTrue(host.texts().contains(counted))
    }

    @Test
    fun aPageThatFailsToLoadEndsWith666AndTheErrorMessage() {
        server.data().root().getAsJsonObject("acquiringAgreement").addProperty("providerURL", "http://127.0.0.1:1/acquirer/pay")
        signIn()
        host.click("Оплата")
        host.click("Оплатить по адресу")
        host.clickId(R.id.payButton)
        host.clickId(R.id.payButton)

        assertEquals(666, host.results[PaymentWebActivity::class.java])
        assertTrue(host.current is PaymentDocumentsActivity)
        assertTrue(host.texts().contains(text(R.string.payment_web_error)))
        // the order waits: its page was never reached
        assertEquals("NEW", server.data().list("paymentOrders").last().asJsonObject["status"].asString)
    }
}
