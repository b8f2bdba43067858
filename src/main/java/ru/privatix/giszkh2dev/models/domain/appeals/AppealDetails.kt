/*
 * Holds the full details of one appeal as an immutable value: identifiers, status, dates, house
 * address, receiver, topic, text, contacts and attachments.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress

data class AppealDetails (
    val appealID: String,
    val appealType: AppealAnswer.AnswerType,
    val status: AppealStatus,
    val number:String,
    val createDate: String,
    val sentDate: String,
    val address: FiasHouseAddress,
    val apartmentNumber: String? = null,
    val appealReceiver: AppealReceiver,
    val topic: AppealTopicShort,
    val text: String,
    val email: String?,
    val phone: String?,
    val attachments: List<Attachment>,
    val lastUpdateUnixTime: Long,
) {
    /**
     * Gives a non-null apartment number, falling back to an empty string when none was set.
     */
    val apartmentNumberSafe: String
        get() = apartmentNumber ?: ""
}
