/*
 * Wraps an optional acquiring agreement, which defaults to null when omitted.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.AcquiringAgreement

data class AgreementsResponse(
    val acquiringAgreement: AcquiringAgreement? = null,
)
