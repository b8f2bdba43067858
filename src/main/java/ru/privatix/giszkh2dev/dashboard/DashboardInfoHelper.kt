/*
 * Keeps a queue of addresses waiting for dashboard loading and a per-address cache of
 * DashboardInfo, and acts as the callback of one lazily created DashboardInfoLoader. pushAddress
 * moves an address to the queue head and starts the loader. The loader claims the head through
 * shouldLoadInfo, reads or creates cache entries through getDashboardInfo, and reports each loaded
 * type through onInfoLoaded, which forwards it as a local broadcast. The lock guards the queue and
 * the loader reference, and reset drops both along with the cache.
 */
package ru.privatix.giszkh2dev.dashboard

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfo
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfoType
import ru.privatix.giszkh2dev.utils.FileUtils

object DashboardInfoHelper: DashboardInfoLoader.DashboardCallback {
    private val lock = ReentrantLock()

    private var updater : DashboardInfoLoader? = null
    private val broadcastManager : LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(App.getInstance())
    }
    private var pendingAddresses: LinkedList<AddressData> = LinkedList()
    private  var infoByAddress: MutableMap<String, DashboardInfo> = mutableMapOf()

    override fun onInfoLoaded(addressData: AddressData, info: DashboardInfo, type: DashboardInfoType) {
        Intent().apply {
            action = "ru.privatix.giszkh.helpers.DashboardInfoHelper.ACTION_UPDATE_DASHBOARD_INFO"
            putExtra("EXTRA_ADDRESS", addressData.address)
            putExtra("EXTRA_TYPE", type)
            // Receivers get only the count for the reported type, read from the shared info
            // object, together with the address string it belongs to.
            putExtra("EXTRA_COUNT", info[type])
            FileUtils.logMessage("DashboardInfoHelper: send broadcast (${addressData.address} - ${type.name} - ${info[type]}")
            broadcastManager.sendBroadcast(this)
        }
    }

    override fun getDashboardInfo(addressData: AddressData): DashboardInfo {
        // Entries are keyed by the address string and created on first request, so later loads for
        // that address fill the same object.
        return infoByAddress.getOrPut(addressData.address) {
            DashboardInfo(addressData.address, addressData.canVote())
        }
    }

    override fun shouldLoadInfo(expected: AddressData): Boolean {
        return lock.withLock {
            // Only the queue head can be claimed: a match removes it so each push is loaded once,
            // and any other address returns false.
            if (expected.address == pendingAddresses.firstOrNull()?.address) {
                pendingAddresses.removeFirst()
                true
            } else false
        }
    }

    override fun getCurrentAddress(): AddressData? =
        lock.withLock { pendingAddresses.firstOrNull() }

    override fun isSlowAddress(address: AddressData?): Boolean =
        address?.address?.let { address ->
            infoByAddress[address]?.let { !it.hasMissingTypes() }
        } ?: false

    fun findInfo(address: AddressData?): DashboardInfo? = address?.address?.let { infoByAddress[it] }

    /**
     * A null argument gives false.
     */
    fun isMinValue(integer: Int?): Boolean = integer?.equals(Int.MIN_VALUE) ?: false

    fun pushAddress(addressData: AddressData) {
        lock.withLock {
            if(updater == null) updater = DashboardInfoLoader(this)
            val updater = updater ?: return
            updater.getLastAddressData()?.let { lastAddressData ->
                // Interrupt the loader if its current address is already complete while the new one is not
                if(!isSlowAddress(addressData) && isSlowAddress(lastAddressData)) {
                    updater.cancel()
                }
            }
            if(pendingAddresses.contains(addressData)) {
                // Every queued entry with the same address is dropped before it is re-added at the
                // front, so an address appears once and the newest push is served first.
                pendingAddresses.removeAll{it.address == addressData.address}
            }
            pendingAddresses.addFirst(addressData)
            updater.start()
        }
    }

    fun reset() {
        lock.withLock {
            pendingAddresses = LinkedList()
            infoByAddress = mutableMapOf()
            updater?.close()
            // Clearing the reference lets the next pushAddress build a fresh loader.
            updater = null
        }
    }

    fun resetInfoType(data: AddressData?, type: DashboardInfoType) {
        // The type is cleared only when the loader's last address differs from this one; when both
        // are null nothing is cleared.
        if(updater?.getLastAddressData()?.address != data?.address) {
            findInfo(data)?.set(type, null)
        }
    }

}
