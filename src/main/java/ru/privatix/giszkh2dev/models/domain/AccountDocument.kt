/*
 * Pairs an account with its payment document, a minimum acquiring payment sum and two selection
 * flags.
 */
package ru.privatix.giszkh2dev.models.domain

data class AccountDocument(
    val account: Account,
    var document: PaymentDocument,
    val acquiringMinimalPaymentSum: Double = 0.0,
    val canSelectPaymentReceiver: Boolean = false,
    val isChecked: Boolean = false
)
