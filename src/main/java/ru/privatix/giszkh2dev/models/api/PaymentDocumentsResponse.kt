/*
 * Holds a payment-documents reply whose fields default to null or false. Two computed getters hand
 * callers non-null values derived from the nullable fields.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.utils.FormatUtils

data class PaymentDocumentsResponse (
    val year: String? = null,
    val lastYearOnly: String? = null,
    val acquiringMinimalPaymentSum: String? = null,
    val canSelectPaymentReceiver: Boolean = false,
    val paymentDocs: List<PaymentDocument>? = null,
) {

    /**
     * Parses the nullable string on each access through FormatUtils.parseDoubleOrZero. No value is
     * cached.
     */
    val acquiringMinimalPaymentSumSafe: Double
    get() {
        return FormatUtils.parseDoubleOrZero(acquiringMinimalPaymentSum)
    }

    val paymentDocsSafe: List<PaymentDocument>
    get() {
        // Falls back to an empty list when paymentDocs is null, so callers can iterate without
        // null checks.
        return paymentDocs ?: emptyList()
    }
}
