/*
 * Carries one nullable, mutable payment URL, which defaults to null.
 */
package ru.privatix.giszkh2dev.models.api

class PaymentFreeResponse (
    var paymentURL: String? = null,
)
