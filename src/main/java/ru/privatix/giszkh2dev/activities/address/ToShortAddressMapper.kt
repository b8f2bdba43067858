/*
 * Maps an address-map entry to a short address by calling convertToShortForm on the value's
 * fiasHouseAddress, not AddressData.toShortForm as AppealAddressMapper does.
 */
package ru.privatix.giszkh2dev.activities.address

import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress
import ru.privatix.giszkh2dev.models.domain.convertToShortForm

internal object ToShortAddressMapper : (Map.Entry<String?, AddressData>) -> ShortFiasHouseAddress {
    override fun invoke(entry: Map.Entry<String?, AddressData>): ShortFiasHouseAddress {
        return entry.value.fiasHouseAddress.convertToShortForm()
    }

}
