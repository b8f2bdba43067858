/*
 * Pairs an appeal ID with a nullable last-update Unix time in Long form for a recall request.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealRecallRequest(
    val appealID: String,
    val lastUpdateUnixTime: Long?
)
