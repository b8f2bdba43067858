/*
 * Holds only the ID of the appeal whose details are requested.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealDetailsRequest(
    val appealID: String
)
