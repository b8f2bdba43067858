/*
 * Wraps a single boolean flag as the whole response value.
 */
package ru.privatix.giszkh2dev.models.api

data class PaymentDocumentLaterPeriodExistsResponse(
    val existsDefaultPaymentDocumentWithMaxPeriod: Boolean
)
