/*
 * Describes one answer to an appeal: its kind, number, author, text, dates and attachments, plus a
 * derived last-update date.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.models.domain.Attachment

data class AppealAnswer(

        val answerID: String,
        val answerType: AnswerType,
        val number: String,
        val answererUserName: String,
        val answererPosition: String,
        val answerText: String,
        val receiveDate: String?,
        val createDate: String,
        val attachments: List<Attachment>

) {

    enum class AnswerType {
        PLAIN, COMPLAINT, ADDITIONAL
    }

    /**
     * Returns receiveDate when it is present, otherwise createDate; an answer with a null
     * receiveDate reports its createDate.
     */
    val lastUpdateDate: String
        get() = receiveDate ?: createDate
}
