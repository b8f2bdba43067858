/*
 * Request for a metering device's readings, naming the device by its ID and root ID, the municipal
 * resource and the period.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.MunicipalResource
import ru.privatix.giszkh2dev.models.domain.Period

data class MeteringDeviceValuesRequest(val meteringDeviceID: String,
                                       val meteringDeviceRootID: String,
                                       val municipalResource: MunicipalResource,
                                       val period: Period)
