/*
 * Describes one document in a payment request, where the amount is required and the ID and update
 * time may be null.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.PaymentsItem

class PaymentPaymentDocument (
    var paymentDocID: String?,
    var amount: String,
    var lastUpdateUnixTime: String?,
    var beneficiaryRemainderList: List<BeneficiarySum>,
) {
    /**
     * This property is not a constructor parameter, so it starts as null and must be assigned
     * afterwards.
     */
    var item: PaymentsItem? = null
}
