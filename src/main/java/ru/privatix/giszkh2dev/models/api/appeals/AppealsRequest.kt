/*
 * Groups a collection of house ID strings with a flag restricting results to sent appeals.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealsRequest(
    val fiasHouseIDs: Collection<String>,
    val sentAppealsOnly: Boolean
)
