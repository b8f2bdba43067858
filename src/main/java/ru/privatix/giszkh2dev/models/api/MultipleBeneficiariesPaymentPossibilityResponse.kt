/*
 * Wraps a map of PaymentPossibilityResponse values and reduces it to one yes/no verdict.
 */
package ru.privatix.giszkh2dev.models.api

data class MultipleBeneficiariesPaymentPossibilityResponse(
    val responseMap: Map<String, PaymentPossibilityResponse>,
) {
    fun isPaymentPossible(): Boolean {
        // An empty map counts as payment possible.
        if (responseMap.values.isEmpty()) return true
        responseMap.values.forEach { resp ->
            if (!resp.paymentPossible) return false
        }
        return true
    }
}
