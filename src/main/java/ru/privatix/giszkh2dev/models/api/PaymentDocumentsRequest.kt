/*
 * Combines a required status string with five nullable filters: area, agency, account, period and
 * an account ID list.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Area
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentsPeriod

data class PaymentDocumentsRequest(
    val status: String,
    val area: Area?,
    val agencyID: String?,
    val accountID: String?,
    val period: PaymentDocumentsPeriod?,
    val accountIds: List<String>?,
)
