/*
 * Wraps one payment document GUID string as an immutable request value.
 */
package ru.privatix.giszkh2dev.models.api

data class PaymentDocumentLaterPeriodExistsRequest(
    val paymentDocumentGuid: String
)
