/*
 * Wraps a list of service charge details as a single response object.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.ServiceChargeDetails

data class ServiceChargeDetailsResponse(
    /**
     * Список деталей начислений услуг
     */
    val serviceChargeDetailsList: List<ServiceChargeDetails>
)
