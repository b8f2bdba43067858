/*
 * Pairs a payment document ID with a message, set by the two-argument constructor or later.
 */
package ru.privatix.giszkh2dev.models.domain

class ValidateDocItem() {

    var paymentDocID: String? = null
    var message: String? = null

    constructor(paymentDocID: String?, message: String?) : this() {
        this.paymentDocID = paymentDocID
        this.message = message
    }

}
