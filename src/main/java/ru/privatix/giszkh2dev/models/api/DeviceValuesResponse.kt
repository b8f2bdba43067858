/*
 * Holds one metering device plus a state string and a previous-period flag, and every field has a
 * default.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.MeteringDevice

data class DeviceValuesResponse(val deviceMeteringPrevPeriod: Boolean = false,
                                val state: String = "",
                                val device: MeteringDevice = MeteringDevice())
