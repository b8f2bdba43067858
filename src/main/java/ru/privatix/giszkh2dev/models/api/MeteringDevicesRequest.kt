/*
 * Asks for the metering devices that belong to one living area.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.LivingArea

data class MeteringDevicesRequest(val area: LivingArea)
