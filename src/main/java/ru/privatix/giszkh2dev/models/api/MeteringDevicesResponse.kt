/*
 * Carries a list of metering devices that defaults to empty rather than null.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.MeteringDevice

data class MeteringDevicesResponse(val meteringDevices: List<MeteringDevice> = listOf())
