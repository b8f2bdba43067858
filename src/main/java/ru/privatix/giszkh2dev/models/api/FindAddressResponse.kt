/*
 * Address search result whose nullable fields are wrapped by null-safe getters.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress

data class FindAddressResponse(val fiasHouseAddress: List<ShortFiasHouseAddress>? = null, val fiasHouseAddressCount: String? = "0") {
    /**
     * A null list comes back as an empty list, so callers can iterate without a null check.
     */
    val fiasHouseAddressSave get() = if (fiasHouseAddress == null) listOf() else fiasHouseAddress
    val fiasHouseAddressCountSave get() = fiasHouseAddressCount ?: "0"
}
