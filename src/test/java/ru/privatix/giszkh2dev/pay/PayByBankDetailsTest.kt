/*
 * Pays by free bank details. `openDetailsOf` signs in, goes from the payment section to the
 * receivers list, optionally narrows it by a search, then picks the organization and its bank to
 * reach the details form. The first test fills account, sum and a January period, then confirms
 * and pays. It reads the last payment order recorded by the server to check each sent field. The
 * second test covers the minimum-sum refusal and the question about a receiver without KBK/OKTMO,
 * after which yes sends the order again with that check off.
 */
package ru.privatix.giszkh2dev.pay

import android.os.Looper
import android.widget.NumberPicker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.payments.EnterPaymentDetailsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentFreeConfirmActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentReceiversActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentWebActivity
import ru.privatix.giszkh2dev.activities.payments.SelectPaymentInformationReceiverActivity
import ru.privatix.giszkh2dev.host.AppTest

/** Pay by bank details without a document; the minimal sum and the KBK/OKTMO question. */
class PayByBankDetailsTest : AppTest() {
    /**
     * Formats the string from the current activity with the given arguments, so expected messages
     * are built the same way the app builds them.
     */
    private fun text(id: Int, vararg args: Any) = host.current.getString(id, *args)

    /** From the documents' free-payment row to the details of this receiver (found by a search when given). */
    private fun openDetailsOf(organization: String, bank: String, search: String? = null) {
        signIn()
        host.click("Оплата")
        host.clickItem("Оплата по произвольным реквизитам")
        assertTrue(host.current is PaymentReceiversActivity)
        // Without a search, the organization must already be in the first list shown.
        if (search != null) {
            host.click("Поиск")
            host.type(R.id.search_src_text, search)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the search starts once typing stops
            host.settle()
            // The search must narrow the list: the wanted organization shows and the default first
            // company is gone.
            assertTrue(host.texts().contains(organization) && !host.texts().contains("ООО «УК Тверская»"))
        }
        host.click(organization)
        assertTrue(host.current is SelectPaymentInformationReceiverActivity)
        host.clickItem(bank)
        assertTrue(host.current is EnterPaymentDetailsActivity)
    }

    @Test
    fun aPaymentByBankDetailsGoesThroughTheReceiverToThePageAndComesBackUnpaid() {
        openDetailsOf("ООО «УК Тверская»", "ПАО «Банк»")
        host.type(R.id.account_number_edit, "1000000001")
        host.type(R.id.sum_edit, "1500")
        host.clickId(R.id.select_payment_period)
        val pickers = host.shownDialogs().single()
        // Setting the value directly skips turning the wheel. Picker value 0 is expected to arrive
        // on the order as month 1.
        pickers.findViewById<NumberPicker>(R.id.month_picker).value = 0 // the month wheel turned to January
        // The year is read rather than set, so the expected text and `periodYear` follow whatever
        // the picker defaulted to.
        val year = pickers.findViewById<NumberPicker>(R.id.year_picker).value
        host.click(text(R.string.common_ok))
        host.clickId(R.id.payment_confirm_button)
        assertTrue(host.current is PaymentFreeConfirmActivity)
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", "1000000001", "1\u00a0500.00 ₽",
            text(R.string.payment_confirm_payment_period_value, "Январь $year"))))

        host.clickId(R.id.payButton)
        // 333 is the result the payment web page returned. The app stays on the confirmation
        // screen afterwards.
        assertEquals(333, host.results[PaymentWebActivity::class.java])
        assertTrue(host.current is PaymentFreeConfirmActivity)
        val order = server.data().list("paymentOrders").last().asJsonObject
        assertEquals("DECLINED", order["status"].asString)
        assertEquals(1500.0, order["sum"].asDouble, 0.001)
        val free = order["free"].asJsonObject
        assertEquals("1000000001", free["accountNumber"].asString)
        // The order carries the month one-based (picker 0 → "1") and the year as read from the
        // picker.
        assertEquals(listOf("1", "$year"), listOf(free["periodMonth"].asString, free["periodYear"].asString))
        assertEquals("org-uk-1", free["paymentInformation"].asJsonObject["orgPPAGuid"].asString)
    }

    @Test
    fun aSumBelowTheMinimumIsRefusedAndAReceiverWithoutKbkOktmoIsAskedAbout() {
        openDetailsOf("Фонд капремонта", "ГУ Банка России", search = "капремонт")
        host.type(R.id.account_number_edit, "4000000004")
        host.type(R.id.sum_edit, "5")
        host.clickId(R.id.payment_confirm_button)
        // A sum of 5 is under the minimum, shown as 10.0, so a dialog shows and the form stays.
        assertTrue(host.texts().contains(text(R.string.payment_error_options_sum_less_than_minimum, "10.0")))
        host.click(text(R.string.common_close))

        host.type(R.id.sum_edit, "861")
        host.clickId(R.id.payment_confirm_button)
        host.clickId(R.id.payButton)
        // The question lists each receiver lacking KBK/OKTMO, each name followed by a newline.
        assertTrue(host.texts().contains(text(R.string.payment_error_kbk_oktmo_obk_empty, "Фонд капремонта\n")))
        host.click(text(R.string.common_yes))
        // sent again without the KBK/OKTMO check, it reaches the page
        assertEquals(333, host.results[PaymentWebActivity::class.java])
        val order = server.data().list("paymentOrders").last().asJsonObject
        // The recorded order was sent with the KBK/OKTMO check turned off.
        assertEquals(false, order["free"].asJsonObject["checkKbkOktmo"].asBoolean)
    }
}
