/*
 * A request body that wraps the mutable list of payment documents to be paid.
 */
package ru.privatix.giszkh2dev.models.api

class PaymentRequest (
    var paymentDocs: List<PaymentPaymentDocument>
)
