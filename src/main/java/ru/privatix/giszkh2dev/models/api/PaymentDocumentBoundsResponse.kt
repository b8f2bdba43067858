/*
 * Holds a minimum and a maximum Period, either of which may be null.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Period

data class PaymentDocumentBoundsResponse(
    val minPeriod: Period?,
    val maxPeriod: Period?
)
