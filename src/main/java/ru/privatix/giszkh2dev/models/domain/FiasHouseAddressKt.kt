/*
 * Converts a full address to ShortFiasHouseAddress through the Safe getters, so missing parts give
 * null guid/code or empty text.
 */
@file:JvmName("FiasHouseAddressKt")

package ru.privatix.giszkh2dev.models.domain

fun FiasHouseAddress.convertToShortForm(): ShortFiasHouseAddress{
    return ShortFiasHouseAddress(
        this.houseSafe.code,
        this.houseSafe.guid,
        formattedAddressSafe,
        RegionResponse(this.regionSafe.guid, this.regionSafe.code),
        this.houseSafe.code

    )
}
