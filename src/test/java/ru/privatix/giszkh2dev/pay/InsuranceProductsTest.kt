/*
 * Checks choosing an insurance product for a payment document from two entry points. One is the
 * pay-all footer leading to `InsuranceProductsActivity`; the other is the insurance button on the
 * quick-payment options. After each choice the test reads the seeded server document and expects
 * its product choice and `_total` to follow: the document's 3 499.32 plus the product's price.
 * Saving the product's terms needs the storage permission granted and the `Downloads` capture
 * installed before the save click.
 */
package ru.privatix.giszkh2dev.pay

import android.Manifest
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.activities.payments.ChooseInsuranceProductsActivity
import ru.privatix.giszkh2dev.activities.payments.InsuranceProductsActivity
import ru.privatix.giszkh2dev.activities.payments.PaymentOptionsActivity
import ru.privatix.giszkh2dev.host.Downloads

/** An insurance product chosen for a payment document. */
class InsuranceProductsTest : PayTest() {
    @Test
    fun aChosenProductIsChargedInItsDocument() {
        signIn()
        // Granting the permission up front keeps the save from stopping at a permission request.
        shadowOf(host.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Installed before any download, so the saved file's bytes can be read back by name.
        val downloads = Downloads.install()
        host.click(text(R.string.dashboard_action_pay_all))
        // the footer's insurance row shows for the one-receiver document that offers insurance
        assertTrue(host.current.findViewById<View>(R.id.insuranceInfo).isShown)
        host.clickId(R.id.insuranceInfo)
        assertTrue(host.current is InsuranceProductsActivity)
        assertTrue(host.texts().containsAll(listOf("ООО «УК Тверская»", text(R.string.insurance_products_without_insurance_text))))

        // the first document listed is the one of ООО «УК Тверская»
        host.clickRow(text(R.string.layout_choose_insurance))
        assertTrue(host.current is ChooseInsuranceProductsActivity)
        assertTrue(host.texts().containsAll(listOf("АО «Страхование»", "Условия страхования.pdf", "ООО «Надёжный дом»")))
        host.click("Условия страхования.pdf")
        host.click(text(R.string.save))
        // A non-null result means the terms file was saved under its shown name.
        assertNotNull(downloads.bytes("Условия страхования.pdf"))

        host.click("ООО «Надёжный дом»")
        // The choose button asks a yes/no question before returning to the product list.
        host.clickId(R.id.chooseButton)
        // for this document only
        host.click(text(R.string.common_no))
        assertTrue(host.current is InsuranceProductsActivity)
        // The row now names the chosen product with its price of 250.00.
        assertTrue(host.texts().contains(text(R.string.insurance_products_product_name, "ООО «Надёжный дом»", roubles("250.00"))))

        val document = server.data().find("paymentDocuments", "paymentDocID", "pd-1")
        assertEquals("ins-2", document.getAsJsonObject("insuranceProductChoice").getAsJsonObject("insuranceProduct")["insuranceProductID"].asString)
        // 3 499.32 + 250.00 = 3 749.32, compared with a 0.001 tolerance for the double.
        assertEquals(3499.32 + 250.00, document["_total"].asDouble, 0.001)
    }

    @Test
    fun aProductIsChosenAndRemovedOnThePaymentOfOneDocument() {
        signIn()
        host.click("Оплата")
        host.click("Быстрая оплата")
        assertTrue(host.current is PaymentOptionsActivity)
        val withoutInsurance = text(R.string.payment_options_insurance_products_without_insurance_text)
        assertTrue(host.texts().contains(withoutInsurance))

        host.clickId(R.id.btnChoiceInsurance)
        host.click("АО «Страхование»")
        host.clickId(R.id.chooseButton)
        assertTrue(host.current is PaymentOptionsActivity)
        // The options screen shows the chosen product and its price of 150.00.
        assertTrue(host.texts().containsAll(listOf("АО «Страхование»", roubles("150.00"))))
        val document = server.data().find("paymentDocuments", "paymentDocID", "pd-1")
        // The server total grows by that price: 3 499.32 + 150.00 = 3 649.32.
        assertEquals(3499.32 + 150.00, document["_total"].asDouble, 0.001)

        // the choice without insurance removes it
        host.clickId(R.id.btnChoiceInsurance)
        host.click(text(R.string.insurance_products_without_insurance_text))
        host.clickId(R.id.chooseButton)
        assertTrue(host.texts().contains(withoutInsurance))
        assertFalse(host.texts().contains("АО «Страхование»"))
        // Removal brings the total back to the document's own 3 499.32.
        assertEquals(3499.32, document["_total"].asDouble, 0.001)
    }
}
