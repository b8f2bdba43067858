/*
 * Tells whether payment is possible. By default it is not possible and gives no reason or error
 * code.
 */
package ru.privatix.giszkh2dev.models.api

data class PaymentPossibilityResponse (
    val paymentPossible: Boolean = false,
    val reasonOfImpossibility: String? = null,
    val reasonErrorCode: String? = null,
)
