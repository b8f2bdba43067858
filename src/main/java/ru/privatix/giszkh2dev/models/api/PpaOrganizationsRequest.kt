/*
 * A query for organizations by house FIAS code, OKTMO code, topic, appeal answer type and house
 * address. Every field is required.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer

data class PpaOrganizationsRequest(
    val fiasHouseCode: String,
    val topic: PpaOrganizationsTopic,
    val oktmoCode: String,
    val appealType: AppealAnswer.AnswerType,
    val fiasHouseAddress: FiasHouseAddress,
)
