/*
 * Wraps a required, non-null list of ResourceYearsPair entries.
 */
package ru.privatix.giszkh2dev.models.api

data class MeteringDevicesWithYearsStatsResponse(val resourceYearPairList: List<ResourceYearsPair>)
