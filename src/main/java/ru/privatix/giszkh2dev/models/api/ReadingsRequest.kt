/*
 * Bundles a metering device ID, a resource and a period for a readings request. All three
 * properties are private, so other Kotlin code cannot read them.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Period
import ru.privatix.giszkh2dev.models.domain.Resource

class ReadingsRequest (
    private val meteringDeviceID: String,
    private val municipalResource: Resource,
    private val period: Period,
)
