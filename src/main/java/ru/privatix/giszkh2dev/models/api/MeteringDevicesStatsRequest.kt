/*
 * Mutable request for statistics over several account IDs for one year and one living area.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.LivingArea

class MeteringDevicesStatsRequest(var accountIDs: List<String>,
                                  var year: Int,
                                  var area: LivingArea)
