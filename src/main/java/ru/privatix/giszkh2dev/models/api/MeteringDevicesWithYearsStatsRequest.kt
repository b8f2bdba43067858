/*
 * Request that pairs one account ID with an area for per-year statistics.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Area

data class MeteringDevicesWithYearsStatsRequest(val accountID: String, val area: Area)
