/*
 * Response giving an appeal's ID, its number and a last-update Unix timestamp.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealCreateUpdateResponse(
    val appealID: String,
    val number: String,
    val lastUpdateUnixTime: Long
)
