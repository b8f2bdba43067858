package ru.privatix.giszkh2dev.pay

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.payments.PaymentDetailsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentOptionsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentPDConfirmActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentWebActivity
import ru.privatix.giszkh2dev.host.AppTest
import ru.privatix.giszkh2dev.host.clickIn

/** Pay one document (possibility check, options, confirmation); the KBK/OKTMO question, the minimal sum. */
class PayOneDocumentTest : AppTest() {
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)

    /** The receivers' check boxes shown on the options screen. */
    private fun receiverBoxes(): List<CheckBox> {
        val list = host.current.findViewById<RecyclerView>(R.id.list_paid)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<CheckBox>(R.id.selectBeneficiare) }.filter { it.isShown }
    }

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
        assertEquals("DECLINED", order["status"].asString)
        assertEquals(3499.32, order["sum"].asDouble, 0.001)
        assertEquals("pd-1", order["documents"].asJsonArray[0].asJsonObject["paymentDocID"].asString)
        assertFalse(server.data().find("paymentDocuments", "paymentDocID", "pd-1").has("paidBy"))
    }

    @Test
    fun anEmptyKbkOktmoIsAskedAboutAndYesRechecksWithoutThatCheckAndPaysTheOtherReceivers() {
        signIn()
        host.current.findViewById<ViewPager>(R.id.pager).currentItem = 1 // swipe to the second address
        host.settle()
        host.click("Оплата")
        // the management company's document also collects for the capital repair fund
        host.clickItem("ООО «УК Арбат»")
        val question = text(R.string.payment_error_kbk_oktmo_obk_empty, "Фонд капремонта\n")

        host.clickId(R.id.payButton)
        assertTrue(host.texts().contains(question))
        host.click(text(R.string.common_no))
        assertTrue(host.current is PaymentDetailsActivity)

        host.clickId(R.id.payButton)
        host.click(text(R.string.common_yes))
        assertTrue(host.current is PaymentOptionsActivity)
        // each press checks with KBK/OKTMO, then rechecks without (the app sends the recheck as it
        // asks; "no" drops its answer, "yes" goes on with it)
        val checks = server.data().list("paymentChecks").map { it.asJsonObject["checkKbkOktmo"].asBoolean }
        assertEquals(listOf(true, false, true, false), checks)

        // both receivers are shown chosen; the order pays the company only
        assertEquals(listOf(true, true), receiverBoxes().map { it.isChecked })
        host.clickIn("1873.22", R.id.payButton)
        host.clickId(R.id.payButton)
        val order = server.data().list("paymentOrders").last().asJsonObject
        assertEquals(setOf("org-uk-2"), order["documents"].asJsonArray[0].asJsonObject["byOrg"].asJsonObject.keySet())
        assertEquals(1651.0, order["sum"].asDouble, 0.001)
    }

    @Test
    fun receiversListedAgainAfterAnInsuranceChoiceShowWhatIsPaid() {
        // the document of two receivers also offers insurance
        val withInsurance = server.data().find("paymentDocuments", "paymentDocID", "pd-1")
        server.data().find("paymentDocuments", "paymentDocID", "pd-4").apply {
            addProperty("insuranceProductChoicePossible", true)
            add("insuranceProductChoice", withInsurance["insuranceProductChoice"].deepCopy())
            add("insuranceAmount", withInsurance["insuranceAmount"])
        }
        signIn()
        host.current.findViewById<ViewPager>(R.id.pager).currentItem = 1
        host.settle()
        host.click("Оплата")
        host.clickItem("ООО «УК Арбат»")
        host.clickId(R.id.payButton)
        host.click(text(R.string.common_yes))
        receiverBoxes()[1].performClick()
        host.settle()

        // the list is built anew from the changed document: every receiver is chosen again, and the boxes say so
        host.clickId(R.id.btnChoiceInsurance)
        host.click("АО «Страхование»")
        host.clickId(R.id.chooseButton)
        assertTrue(host.current is PaymentOptionsActivity)
        assertEquals(listOf(true, true), receiverBoxes().map { it.isChecked })
    }

    @Test
    fun aSumBelowTheMinimumIsNotSent() {
        signIn()
        host.click("Оплата")
        host.click("Быстрая оплата")
        assertTrue(host.current is PaymentOptionsActivity)
        host.type(R.id.sumEditToPay, "5")
        host.clickId(R.id.payButton)
        assertTrue(host.texts().contains(text(R.string.payment_error_options_sum_less_than_minimum, "10.00")))
        assertTrue(host.current is PaymentOptionsActivity)
        assertEquals(0, server.data().list("paymentOrders").size())
    }
}
