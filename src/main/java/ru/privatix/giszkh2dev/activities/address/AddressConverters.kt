/*
 * Converts a stored AddressData into a ShortFiasHouseAddress from the house code and guid, the
 * address text, and a region made of the region guid and code; the house code fills both the first
 * and last arguments.
 */
package ru.privatix.giszkh2dev.activities.address

import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.RegionResponse
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress

fun AddressData.toShortForm() = ShortFiasHouseAddress(
    fiasHouseAddress.houseSafe.code,
    fiasHouseAddress.houseSafe.guid,
    address,
    RegionResponse(
        fiasHouseAddress.regionSafe.guid,
        fiasHouseAddress.regionSafe.code
    ),
    fiasHouseAddress.houseSafe.code
)
