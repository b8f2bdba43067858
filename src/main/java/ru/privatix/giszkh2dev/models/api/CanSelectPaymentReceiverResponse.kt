/*
 * Wraps one flag saying whether a payment receiver can be selected.
 */
package ru.privatix.giszkh2dev.models.api

data class CanSelectPaymentReceiverResponse(
    val canSelectPaymentReceiver: Boolean
)
