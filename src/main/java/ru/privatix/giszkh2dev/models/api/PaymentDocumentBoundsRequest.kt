/*
 * Pairs a reassignable status string with an Area that may be null.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Area

data class PaymentDocumentBoundsRequest(
    var status: String,
    var area: Area?,
)
