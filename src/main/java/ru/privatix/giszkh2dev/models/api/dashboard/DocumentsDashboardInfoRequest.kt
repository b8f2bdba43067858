/*
 * Holds three optional identifiers, each defaulting to null when omitted at construction.
 */
package ru.privatix.giszkh2dev.models.api.dashboard

data class DocumentsDashboardInfoRequest(
    val houseID: String? = null,
    val apartmentID: String? = null,
    val roomID: String? = null
)
