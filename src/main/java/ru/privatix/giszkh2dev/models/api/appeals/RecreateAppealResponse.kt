/*
 * Holds a nullable appeal ID and a nullable last-update time typed as String, unlike the Long used
 * in requests.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class RecreateAppealResponse(
    val appealID: String?,
    val lastUpdateUnixTime: String?
)
