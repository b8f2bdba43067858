/*
 * Pairs an appeal ID with a nullable last-update Unix time in Long form for a delete request.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealDeleteRequest(
    val appealID : String,
    val lastUpdateUnixTime : Long?
)
