/*
 * Predicate over address-map entries that keeps only entries whose account list is null or empty;
 * the account address picker filters with it.
 */
package ru.privatix.giszkh2dev.activities.address

import ru.privatix.giszkh2dev.models.AddressData

internal object EmptyAccountFilter : (Map.Entry<String?, AddressData>) -> Boolean {
    override fun invoke(entry: Map.Entry<String?, AddressData>): Boolean {
        return entry.value.accountList.isNullOrEmpty()
    }

}
