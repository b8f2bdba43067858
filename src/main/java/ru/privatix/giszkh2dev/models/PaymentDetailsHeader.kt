/*
 * Values for a payment details header; equality covers all four fields.
 */
package ru.privatix.giszkh2dev.models

data class PaymentDetailsHeader(
        val accountResultText: String,
        val statusText: CharSequence,
        val iconRes: Int,
        val isPayed: Boolean
)
