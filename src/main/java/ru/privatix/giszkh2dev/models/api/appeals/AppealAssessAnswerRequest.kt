/*
 * Request carrying an appeal ID, an answer, a decline comment and a Unix timestamp.
 */
package ru.privatix.giszkh2dev.models.api.appeals

data class AppealAssessAnswerRequest(
    val appealID: String,
    val declineComment: String,
    val answer: String,
    val lastUpdateUnixTime: Long
)
