/*
 * Pays all documents together: from the pay-all list through `PaymentPDsConfirmActivity` to the
 * payment page. It then checks the last order the server recorded. The first test answers yes to
 * the KBK/OKTMO question and expects the fund's share to be excluded from the order. The second
 * seeds a waiting order for the first document and unticks the fund's receiver. It then answers no
 * to both questions, so only the remaining documents and receivers are charged.
 */
package ru.privatix.giszkh2dev.pay

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.payments.PaymentDocumentsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentInfoActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentPDsConfirmActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentWebActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.clickIn

/** Pay several documents at once; the KBK/OKTMO question and the validation messages. */
class PaySeveralDocumentsTest : AppTest() {
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)

    @Test
    fun allDocumentsArePaidTogetherAndComeBackUnpaid() {
        signIn()
        host.click("Оплатить всё")
        assertTrue(host.current is PaymentDocumentsActivity)
        host.clickId(R.id.payButton)
        // the capital repair fund has no KBK/OKTMO: "yes" keeps its documents, to pay their other receivers
        host.click(text(R.string.common_yes))
        assertTrue(host.current is PaymentPDsConfirmActivity)
        // Both addresses and all their receivers are listed, the fund included, since yes kept its
        // documents on the confirmation.
        assertTrue(host.texts().containsAll(listOf("г. Москва, ул. Тверская, д. 1, кв. 10", "ООО «УК Тверская»", "ПАО «Энергосбыт»",
            "г. Москва, ул. Арбат, д. 5, кв. 7", "ООО «УК Арбат»", "Фонд капремонта")))
        // a document's details open from its row
        host.clickId(R.id.infoImage)
        assertTrue(host.current is PaymentInfoActivity)
        // The details show the document number, the receiver's bank and its account.
        assertTrue(host.texts().containsAll(listOf("0000301", "АО «Второй банк»", "40702810000000000003")))
        host.back()

        host.clickId(R.id.payButton)
        // After the page returns 333, the app goes back to the documents list rather than staying
        // on the confirmation.
        assertEquals(333, host.results[PaymentWebActivity::class.java])
        assertTrue(host.current is PaymentDocumentsActivity)
        val order = server.data().list("paymentOrders").last().asJsonObject
        assertEquals("DECLINED", order["status"].asString)
        // the fund is left out: its own document, and its line of the management company's one
        assertEquals(listOf("pd-1", "pd-3", "pd-4"),
            order["documents"].asJsonArray.map { it.asJsonObject["paymentDocID"].asString }.sorted())
        // In pd-4, only the management company's organization key is charged.
        assertEquals(setOf("org-uk-2"), order["documents"].asJsonArray.first { it.asJsonObject["paymentDocID"].asString == "pd-4" }
            .asJsonObject["byOrg"].asJsonObject.keySet())
        // 3 499.32 + 1 131.80 + 1 651.0 = 6 282.12. pd-4 counts 1 651.0, its 1 873.22 without the
        // fund's 222.22.
        assertEquals(3499.32 + 1131.80 + 1651.0, order["sum"].asDouble, 0.001)
    }

    @Test
    fun documentsAnsweredNoToTheQuestionsAreLeftOutAndAnUntickedReceiverIsNotCharged() {
        // a payment of the first document is still waiting for its page
        server.data().list("paymentOrders").add(JsonParser.parseString(
            """{"orderID": "order-waiting", "status": "NEW", "sum": 3499.32, "documents": [{"paymentDocID": "pd-1", "amount": 3499.32}]}"""))
        signIn()
        host.click("Оплатить всё")
        // the fund's receiver of the management company's document is unticked: its sum leaves the document's
        val documentSum = text(R.string.payment_documents_amount_document, "1\u00a0873.22")
        assertTrue(host.texts().contains(documentSum))
        // Clicks the receiver check box inside the row that shows the 222.22 amount.
        host.clickIn(text(R.string.payment_documents_amount_document, "222.22"), R.id.selectBeneficiare)
        assertFalse(host.texts().contains(documentSum))
        host.clickId(R.id.payButton)
        assertTrue(host.texts().contains(text(R.string.payment_error_kbk_oktmo_obk_empty, "Фонд капремонта\n")))
        // Answering no to the KBK/OKTMO question leaves out the documents of receivers without it.
        host.click(text(R.string.common_no))
        assertTrue(host.texts().contains(text(R.string.payment_documents_in_progress, "\nДокумент № 0000101: платёж обрабатывается")))
        // The second question names the document whose payment is still processing; no leaves it
        // out too.
        host.click(text(R.string.common_no))

        assertTrue(host.current is PaymentPDsConfirmActivity)
        val shown = host.texts()
        assertTrue(shown.containsAll(listOf("ПАО «Энергосбыт»", "ООО «УК Арбат»")))
        // Neither the company with the waiting order nor the fund remains on the confirmation.
        assertFalse(shown.contains("ООО «УК Тверская»") || shown.contains("Фонд капремонта"))

        host.clickId(R.id.payButton)
        val order = server.data().list("paymentOrders").last().asJsonObject
        // The unticked receiver is not charged: 1 873.22 − 222.22 = 1 651.0.
        assertEquals(1651.0, order["documents"].asJsonArray.first { it.asJsonObject["paymentDocID"].asString == "pd-4" }
            .asJsonObject["amount"].asDouble, 0.001)
        // Only 1 131.80 and pd-4's 1 651.0 are charged, 2 782.80 in all.
        assertEquals(1131.80 + 1651.0, order["sum"].asDouble, 0.001)
    }
}
