/*
 * Runs account API calls from App.getApi() on Bolts background threads and rebuilds the address
 * and account collections in App.getState(). loadUserPremises fetches the premises, and
 * processData turns each one into an AddressData and its accounts, with prepareAccounts stamping
 * house identifiers onto them. updateState then swaps the results into the state. The other
 * methods return the API response unchanged in the task.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.State
import ru.privatix.giszkh2dev.models.api.BindNewAccountRequest
import ru.privatix.giszkh2dev.models.api.BindNewAccountResponse
import ru.privatix.giszkh2dev.models.api.UpdateEmailRequest
import ru.privatix.giszkh2dev.models.api.UpdateEmailResponse
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.MobileAppLinkResponse
import ru.privatix.giszkh2dev.models.domain.UserPremises

object AccountRepository {

    fun updateEmail2(email: String): Task<UpdateEmailResponse> {
        return Task.callInBackground { App.getApi().updateEmail(UpdateEmailRequest(email)) }
    }

    fun fetchMobileAppLink(type: String): Task<MobileAppLinkResponse> {
        return Task.callInBackground { App.getApi().getMobileAppLink(type) }
    }

    /**
     * The continuation is given no executor, so processData runs without switching to the UI
     * thread, and the task completes with Unit once the state has been replaced.
     */
    fun loadUserPremises(): Task<Unit> {
        // Builds the user's address list; houses with the demolished status are not excluded yet
        return Task.callInBackground { App.getApi().userPremises.toList() }
            .onSuccess {
                processData(it.result.filter { true }.toList())
            }
    }

    fun bindNewAccount2(request: BindNewAccountRequest): Task<BindNewAccountResponse> {
        return Task.callInBackground { App.getApi().bindNewAccount(request) }
    }

    private fun processData(premises: List<UserPremises>) {
        // An empty list leaves the state untouched, so earlier addresses and accounts stay in
        // place.
        if (premises.isNotEmpty()) {
            val tmpAccounts = mutableSetOf<Account>()
            val tmpAddressDataMap: MutableMap<String?, AddressData> =
                mutableMapOf<String?, AddressData>()
            val tmpAddressKeys: MutableList<String> = mutableListOf<String>()
            for (prem in premises) {
                val area = prem.buildLivingArea()
                val address = prem.address ?: ""
                var addressData = AddressData(
                    address, area,
                    prem.fiasHouseID, prem.fiasHouseAddress
                )
                // Keys are collected in premise order. A duplicate address adds a second key,
                // while the later premise overwrites its map entry.
                tmpAddressKeys.add(area.addressSafe)

                val accounts: List<Account> = prepareAccounts(prem)
                tmpAccounts.addAll(accounts)
                addressData.accountList?.addAll(accounts)

                // A premise with a null address still contributes its accounts. Its AddressData,
                // built with an empty address, is not stored in the map.
                if (prem.address != null) {
                    tmpAddressDataMap[prem.address] = addressData
                }
            }
            updateState(tmpAddressDataMap, tmpAddressKeys, tmpAccounts)
        }
    }

    /**
     * Mutates the premise's own Account objects in place. Area IDs become null when raoObject is
     * null, and a null accounts list yields an empty list.
     */
    private fun prepareAccounts(prem: UserPremises): List<Account> {
        prem.accounts?.forEach { a ->
            a.fiasHouseID = prem.fiasHouseID
            a.fiasHouseAddress = prem.fiasHouseAddress
            a.raoHouseID = prem.raoHouseID
            a.areas = a.areas?.map {
                it.apartmentID = prem.raoObject?.apartmentID
                it.roomID = prem.raoObject?.roomID
                it
            }?.toMutableList()
        }
        return prem.accounts ?: listOf()
    }

    private fun updateState(
        tmpAddressDataMap: MutableMap<String?, AddressData>,
        tmpAddressKeys: MutableList<String>,
        tmpAccounts: MutableSet<Account>
    ) {
        // Clearing and refilling keeps the same collection instances, so code holding them sees
        // the new contents. A null state or a null collection skips that step.
        val state: State? = App.getState()
        state?.addressDataMap?.clear()
        state?.addressDataMap?.putAll(tmpAddressDataMap)
        state?.sortedAddressDataKeys?.clear()
        state?.sortedAddressDataKeys?.addAll(tmpAddressKeys)
        state?.accounts?.clear()
        state?.accounts?.addAll(tmpAccounts)
    }
}
