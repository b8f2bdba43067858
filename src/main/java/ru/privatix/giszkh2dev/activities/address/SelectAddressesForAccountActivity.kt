/*
 * Address picker that preloads only saved addresses without accounts, converting each one through
 * its house address's convertToShortForm, and hides the hint text when at least one address
 * remains.
 */
package ru.privatix.giszkh2dev.activities.address

import android.view.View
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress

@Suppress("EXPERIMENTAL_API_USAGE")
class SelectAddressesForAccountActivity : SelectAddressesActivity() {
    override fun loadAddresses(): List<ShortFiasHouseAddress> {
        val loadAddresses = App.state.addressDataMap.entries
            .asSequence()
            .filter(EmptyAccountFilter)
            .map(ToShortAddressMapper)
            .toList()
        if (loadAddresses.isNotEmpty()) {
            binding.alertText.visibility = View.GONE
        }
        return loadAddresses
    }
}
