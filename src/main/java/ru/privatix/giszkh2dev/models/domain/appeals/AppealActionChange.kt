/*
 * Records one action taken on an appeal: its kind, date, comment and attachments, plus the
 * previous and next planned dates and executors.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.models.domain.Attachment

data class AppealActionChange(

        val changeID: String,
        val actionType: ActionType,
        val actionDate: String,
        val plannedDatePrev: String,
        val plannedDateNext: String,
        val comment: String,
        val executorOrganization: String,
        val executorPrev: String,
        val executorNext: String,
        val attachments: List<Attachment>

) {

    /**
     * The kinds of action a change can record. Nothing here ties a kind to which prev/next fields
     * are filled, since all of those are plain non-null strings.
     */
    enum class ActionType {
        REDIRECTED_TO,
        REDIRECTED_FROM,
        PROLONGED,
        ANSWER_IS_NOT_REQUIRED,
        REDIRECTED_TO_NOT_REG_ORG,
        COMPLAINT_WAS_CREATED,
        CHANGE_EXECUTOR
    }
}
