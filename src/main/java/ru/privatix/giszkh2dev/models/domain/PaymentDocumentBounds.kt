/*
 * Pairs a minimum and maximum Period; currentPeriod starts at maxPeriod's year, can be reassigned,
 * and is left out of the data class equals and hashCode.
 */
package ru.privatix.giszkh2dev.models.domain

data class PaymentDocumentBounds(
    val minPeriod: Period,
    val maxPeriod: Period
) {

    var currentPeriod: Int = maxPeriod.periodYear

}
