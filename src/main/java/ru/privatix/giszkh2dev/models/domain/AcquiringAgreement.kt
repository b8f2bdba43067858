/*
 * Holds an acquiring agreement record as nullable string fields, plus a getter that turns the
 * minimal payment sum into a cached Double.
 */
package ru.privatix.giszkh2dev.models.domain

data class AcquiringAgreement(
        val guid: String? = null,
        val rootGuid: String? = null,
        val lastUpdateUnixTime: String? = null,
        val lastEditingDate: String? = null,
        val createDate: String? = null,
        val rowIndex: String? = null,
        val sheetIndex: String? = null,
        val number: String? = null,
        val agreementDate: String? = null,
        val organizationNameFull: String? = null,
        val organizationNameShort: String? = null,
        val paymentPurposeMacros: String? = null,
        var minimalPaymentSum: String? = null,
        val attachment: Attachment? = null,
        val acquireExternalInformationSystemGuid: String? = null,
        val providerURL: String? = null,
        val callbackURL: String? = null
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copies start
     * uncached.
     */
    private var minimalPaymentSumComputed: Double? = null

    // Parsed on first call and cached afterwards
    val minimalPaymentSumSafe: Double get() {
        if (minimalPaymentSumComputed == null) {
            minimalPaymentSumComputed = (minimalPaymentSum?:"0.0").toDouble()
        }
        return minimalPaymentSumComputed?:0.0
    }
}
