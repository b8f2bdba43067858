/*
 * Address picker for appeals that preloads every saved address through AppealAddressMapper,
 * keeping the map's entry order, and hides the hint text when at least one address exists.
 */
package ru.privatix.giszkh2dev.activities.address

import android.view.View
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress

class SelectAddressesForAppealActivity : SelectAddressesActivity() {
    override fun loadAddresses(): List<ShortFiasHouseAddress> {
        val loadAddresses = App.state.addressDataMap.entries
            .asSequence()
            .map(AppealAddressMapper)
            .toList()
        if (loadAddresses.isNotEmpty()) {
            binding.alertText.visibility = View.GONE
        }
        return loadAddresses
    }
}
