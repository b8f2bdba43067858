/*
 * Holds an appeal as shown to the user: its status, topic, receivers, status history and
 * assessment. lastStatusChangedDate scans the status changes and then the receivers, parsing dates
 * through FormatUtils and keeping the latest one.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.utils.FormatUtils

data class AppealView(
    val appealID: String,
    val status: AppealStatus,
    val appealType: AppealAnswer.AnswerType,
    val topic: AppealTopicShort,
    val lastViewedDate: String,
    val appealReceivers: List<AppealReceiver>,
    val statusChanges: List<AppealStatusChange>,
    val assessment: Assessment?,
    val declineComment: String?,
    val lastUpdateUnixTime: Long,
    val lastApplicantViewedDate: Long
) {
    enum class Assessment {
        INFORMATION_IS_RECEIVED,
        ANSWER_IS_NOT_SATISFIED,
        NO_COMPLETE_INFORMATION,
        NOT_ASSESSED
    }

    // Latest date among status changes and receivers' last actions
    val lastStatusChangedDate: String?
        get() {
            var statusDate: String? = null
            for (statusChange in statusChanges) {
                // The first change seeds the result unparsed. A later change replaces it when its
                // date is equal or later, so on ties the later list entry wins.
                if (statusDate == null) {
                    statusDate = statusChange.changeDate
                } else if (FormatUtils.parseDateTime(statusChange.changeDate)
                        .compareTo(FormatUtils.parseDateTime(statusDate)) >= 0
                ) {
                    statusDate = statusChange.changeDate
                }
            }
            for (receiver in appealReceivers) {
                // With no status changes, a receiver's date seeds the result even when null, and
                // the next receiver can then seed it again.
                if (statusDate == null) {
                    statusDate = receiver.lastActionDate
                } else {
                    // Once a date is held, receivers without a last action date are skipped.
                    val lastActionDate = receiver.lastActionDate ?: continue
                    if (FormatUtils.parseDateTime(lastActionDate).compareTo(FormatUtils.parseDateTime(statusDate)) >= 0
                    ) {
                        statusDate = lastActionDate
                    }
                }
            }
            // Null when both lists are empty, or when there are no status changes and no receiver
            // has a date.
            return statusDate
        }

}
