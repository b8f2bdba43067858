/*
 * Tests one payment document screen end to end through the app host against the test server's
 * seeded data. The first test walks the document's services, one service's charge, its reminders
 * tab and the PDF download, going back to the document between steps. The second test blocks the
 * charge list endpoint and checks that the services still show. Both tests sign in first and reach
 * the document from the dashboard's payments list by its organization row.
 */
package ru.privatix.giszkh2dev.pay

import android.Manifest
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.payments.InvoiceInfoActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentDetailsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentServiceDetailsActivity
import ru.privatix.giszkh2dev.host.Downloads

/** One payment document, its services and their charges, its reminders and its PDF. */
class PaymentDetailsTest : PayTest() {
    @Test
    fun aDocumentShowsItsServicesChargesRemindersAndPdf() {
        // The seed's document with the organization row clicked below is the one whose three
        // services are checked; 1900.50 + 282.66 + 1316.16 = 3499.32, the total asserted.
        signIn()
        // the user let the app save files earlier
        shadowOf(host.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The permission is granted before install so the save dialog below can write without
        // asking; downloads is read back at the end.
        val downloads = Downloads.install()
        host.click(text(R.string.dashboard_payments))
        host.clickRow("ООО «УК Тверская»")
        assertTrue(host.current is PaymentDetailsActivity)
        assertTrue(host.texts().containsAll(listOf(text(R.string.payment_details_account_number, "1000000001"),
            "Содержание жилого помещения", "1900.50 ₽", "Холодное водоснабжение", "282.66 ₽", "Отопление", "1316.16 ₽",
            text(R.string.payment_details_sub_header_total), "3499.32 ₽")))
        // The document is unpaid, so its pay button must be visible; a paid one hides it.
        assertTrue(host.current.findViewById<View>(R.id.payButton).isShown)

        // Opening a service shows its charge detail: volume 5.55 at tariff 50.93 gives about
        // 282.66, the accrued total.
        host.click("Холодное водоснабжение")
        assertTrue(host.current is PaymentServiceDetailsActivity)
        assertTrue(host.texts().containsAll(listOf(text(R.string.payment_service_details_service_volume_individual), "5.55",
            text(R.string.payment_service_details_service_tariff), "50.93 ₽", text(R.string.payment_service_details_total_accrued), "282.66 ₽")))
        host.back()

        // Tab 1 of the details tabs holds the reminders; each is titled by its number and shows
        // the same 3499.32 as the document.
        host.click(tab(R.array.layout_tabs_payment_details, 1))
        assertTrue(host.texts().containsAll(listOf(text(R.string.invoice_item_title, "1"), text(R.string.invoice_new), "3499.32 ₽")))
        host.click(text(R.string.invoice_item_title, "1"))
        assertTrue(host.current is InvoiceInfoActivity)
        assertTrue(host.texts().containsAll(listOf("Общество с ограниченной ответственностью «Управляющая компания Тверская»",
            "ПР-101", "3499.32 ₽")))
        host.back()

        // Tab 0 returns to the document, where the download button lives.
        host.click(tab(R.array.layout_tabs_payment_details, 0))
        host.click(text(R.string.layout_download))
        host.click(text(R.string.save))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(R.string.download_success, "content://")))
        val pdf = downloads.bytes("payment_document_0000101.pdf")
        // ISO_8859_1 maps each byte to one character, so the first four bytes compare with the PDF
        // signature unchanged.
        assertTrue(pdf != null && String(pdf, Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun aDocumentWhoseChargeDetailsFailStillShowsItsServices() {
        // Only the charge list call is refused with this exception name; every other call of the
        // document still answers.
        server.setForbidden("/mobile/api/rest/services/mobile/payment/document/service/charge/list", "AccessCheckException")
        signIn()
        host.click(text(R.string.dashboard_payments))
        host.clickRow("ООО «УК Тверская»")
        // The services and their sums still appear, so a failed charge list doesn't empty the
        // screen.
        assertTrue(host.texts().containsAll(listOf("Содержание жилого помещения", "1900.50 ₽", "Отопление")))
    }
}
