/*
 * Holds only the ID of the appeal to be viewed.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealViewRequest(
    val appealID: String
)
