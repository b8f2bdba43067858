package ru.privatix.giszkh2dev.pay

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.payments.PaymentOptionsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentPDConfirmActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentWebActivity
import ru.privatix.giszkh2dev.host.AppTest

/** Job 20: pay one document (possibility check, options, confirmation), and its rules. */
class PayOneDocumentTest : AppTest() {
    @Test
    fun aDocumentGoesThroughOptionsAndConfirmationToThePageAndComesBackUnpaid() {
        signIn()
        host.click("Оплата")
        host.clickItem("ООО «УК Тверская»")
        host.clickId(R.id.payButton)
        assertTrue(host.current is PaymentOptionsActivity)
        host.clickId(R.id.payButton)
        assertTrue(host.current is PaymentPDConfirmActivity)
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", "1000000001", "3\u00a0499.32 ₽")))

        host.clickId(R.id.payButton)
        // the acquirer's page answered unpaid: the page closed with 333 and the confirmation stays
        assertEquals(333, host.results[PaymentWebActivity::class.java])
        assertTrue(host.current is PaymentPDConfirmActivity)
        val order = server.data().list("paymentOrders").last().asJsonObject
        println(order)
        assertEquals("DECLINED", order["status"].asString)
        assertEquals(3499.32, order["sum"].asDouble, 0.001)
        assertFalse(server.data().find("paymentDocuments", "paymentDocID", "pd-1").has("paidBy"))
    }
}
