/*
 * Maps an address-map entry to its short form by calling toShortForm on the value and ignoring the
 * key; the appeal address picker uses it to fill its list.
 */
package ru.privatix.giszkh2dev.activities.address

import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress

internal object AppealAddressMapper : (Map.Entry<String?, AddressData>) -> ShortFiasHouseAddress {
    override fun invoke(entry: Map.Entry<String?, AddressData>): ShortFiasHouseAddress {
        return entry.value.toShortForm()
    }

}
