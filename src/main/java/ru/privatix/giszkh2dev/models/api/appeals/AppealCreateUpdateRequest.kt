/*
 * Request body for creating or updating an appeal, with its topic, receiving organization, text,
 * house code, optional apartment, OKTMO, contacts and attachments.
 */
package ru.privatix.giszkh2dev.models.api.appeals

import ru.privatix.giszkh2dev.models.domain.Attachment
import ru.privatix.giszkh2dev.models.domain.Oktmo
import ru.privatix.giszkh2dev.models.domain.appeals.AppealOrganization
import ru.privatix.giszkh2dev.models.domain.appeals.AppealTopicShort

data class AppealCreateUpdateRequest(
    val topic: AppealTopicShort,
    val appealReceiver: AppealOrganization,
    val text: String,
    val fiasHouseCode: String,
    val apartmentNumber: String?,
    val oktmo: Oktmo,
    val send: Boolean = false,
    val email: String,
    val phone: String?,
    val attachments: List<Attachment>,
    val appealID: String? = null,
    val lastUpdateUnixTime: Long? = null
)
