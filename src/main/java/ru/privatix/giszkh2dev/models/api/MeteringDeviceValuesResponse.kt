/*
 * A plain mutable class, not a data class, whose reading list stays null unless set.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.MeteringValues

class MeteringDeviceValuesResponse(var readingList: List<MeteringValues>? = null)
