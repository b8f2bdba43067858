/*
 * A request keyed by house ID, in which the apartment and room IDs may be null.
 */
package ru.privatix.giszkh2dev.models.api

data class PremiseServiceExecutorsRequest(
    val houseID: String,
    val apartmentID: String?,
    val roomID: String?,
)
