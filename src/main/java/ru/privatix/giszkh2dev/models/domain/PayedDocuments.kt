/*
 * Holds one paid document's nullable fields; the Safe getters substitute an empty string, or a
 * current-month Period, for null.
 */
package ru.privatix.giszkh2dev.models.domain

data class PayedDocuments(val paymentDocID: String? = null, val period: Period? = null, val paymentDocumentType: String? = null, val beneficiary: String? = null, val amount: String? = null) {

    val amountSafe get() = amount ?: ""

    val periodSafe get() = period ?: Period()

}
