/*
 * Runs a repeating dashboard refresh on Bolts tasks: wait 3 or 10 seconds depending on whether the
 * callback marks the current address as slow, then, if the callback allows, fetch every dashboard
 * type for that address in parallel and report each counter through onInfoLoaded, then repeat.
 * Cancellation has two levels. cancelSource is cancelled only by close(). Each cycle gets its own
 * loadSource, which start() links to cancelSource's token through attachTo and which cancel()
 * cancels. The loading flag keeps start() from beginning a second cycle while one is running.
 */
package ru.privatix.giszkh2dev.dashboard

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Continuation
import bolts.Task
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import ru.privatix.giszkh2dev.misc.attachTo
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.dashboard.AppealsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.DocumentsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.MeteringDevicesDashboardInfoResponse
import ru.privatix.giszkh2dev.models.api.dashboard.VotingsDashboardInfoResponse
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfo
import ru.privatix.giszkh2dev.models.domain.dashboard.DashboardInfoType
import ru.privatix.giszkh2dev.repository.DashboardCalls
import ru.privatix.giszkh2dev.utils.FileUtils

/**
 * Loads dashboard counters for the currently selected address and hands the result back
 * through [DashboardCallback].
 */
class DashboardInfoLoader(private val callback: DashboardCallback) : Closeable {

    /**
     * Supplies the selected address and dashboard state to the loader and receives loaded counters.
     */
    interface DashboardCallback {
        fun shouldLoadInfo(address: AddressData): Boolean
        fun getCurrentAddress(): AddressData?
        fun getDashboardInfo(address: AddressData): DashboardInfo
        fun onInfoLoaded(addressData: AddressData, info: DashboardInfo, type: DashboardInfoType)
        fun isSlowAddress(address: AddressData?): Boolean
    }

    /**
     * Root source for the loader. Once close() cancels it, a later start() throws from
     * throwIfCancellationRequested.
     */
    private val cancelSource = CancellationTokenSource()
    /**
     * True from a successful start() until cancel() or close(), or until the loop ends on its own
     * without its token being cancelled.
     */
    private val loading = AtomicBoolean(false)
    /**
     * Set when a delay is scheduled: true when the chosen delay is at least slowTime, so 10000 ms
     * gives true and 3000 ms gives false.
     */
    private var delayed: Boolean = false
    /**
     * Source of the running cycle, or null when none is running. It is assigned after startLoading
     * has only scheduled the chain.
     */
    private var loadSource: CancellationTokenSource? = null
    /**
     * Reached only through onSuccess, so it fires only for loads whose task completed normally. It
     * unpacks the Triple built by loadDashboardInfo.
     */
    private val onInfoLoaded = Continuation<Triple<AddressData,
            DashboardInfo,
            DashboardInfoType>,
            Unit
            > { task ->
        val (addressData, info, type) = task.result
        callback.onInfoLoaded(addressData, info, type)
    }

    /**
     * Non-null only while a delay is pending. withLoadDelay sets it before waiting, and the next
     * continuation clears it whether the delay finished, was cancelled or faulted.
     */
    private var lastAddressData: AddressData? = null

    /**
     * Returns the address currently being waited on, or null between delays.
     */
    fun getLastAddressData() = lastAddressData

    private fun logInternal(message: String) {
        FileUtils.logMessage("InfoExecutor: $message")
    }

    /**
     * Starts one active loader cycle. A repeated call while loading is ignored.
     */
    fun start() {
        // Atomic check-and-set, so only one of several concurrent calls passes.
        if (loading.compareAndSet(false, true)) {
            val cancellationToken = cancelSource.getToken()
            cancellationToken.throwIfCancellationRequested()
            val nextSource = CancellationTokenSource()
            nextSource.attachTo(cancellationToken)
            val linkedToken = nextSource.getToken()
            startLoading(linkedToken)
            loadSource = nextSource
        }
    }

    /**
     * Stops the active delay/load phase without closing the loader permanently.
     */
    fun cancel() {
        // Cancelling the cycle source ends a pending Task.delay early and makes the token-bearing
        // continuations finish as cancelled. Clearing the flag lets start() run again.
        loadSource?.cancel()
        loading.set(false)
        loadSource = null
    }

    /**
     * Permanently stops the loader.
     */
    override fun close() {
        loading.set(false)
        cancelSource.cancel()
    }

    // Repeats the delay/load cycle until it is cancelled or no address is selected.
    private fun startLoading(cancellationToken: CancellationToken) {
        // Chain order is delay, then clear lastAddressData, then load, then loop. The clearing
        // step has no token and returns the same task, so a cancelled delay still reaches
        // loadAfterAddress. With no address selected, the delay task is cancelled and
        // loadAfterAddress reads a null result. It skips and returns a plain completed task, and
        // the loop then finds getCurrentAddress() null and clears the flag. Each restart builds a
        // new chain asynchronously rather than nesting calls.
        Task.forResult<Void?>(null)
                .withLoadDelay(cancellationToken)
                .continueWithTask {
                    logInternal("clear last address field")
                    lastAddressData = null
                    it
                }
                .loadAfterAddress(cancellationToken)
                .continueWith {
                    // The loop restarts recursively with the same token while it is not cancelled
                    // and an address is still selected. Otherwise, unless its token was cancelled
                    // (cancel() or close() already cleared the flag), it clears the flag so a later
                    // start() can begin a new cycle.
                    if (!it.isCancelled && callback.getCurrentAddress() != null)
                        startLoading(cancellationToken)
                    else if (!cancellationToken.isCancellationRequested)
                        loading.set(false)
                }
    }

    companion object {
        /**
         * Delay in milliseconds before loading an address the callback reports as slow.
         */
        private const val slowTime = 10000L
        /**
         * Delay in milliseconds for every other address.
         */
        private const val fastTime = 3000L
    }

    private fun getLoadDelay(addressData: AddressData): Long {
        return if (callback.isSlowAddress(addressData)) slowTime else fastTime
    }


    /**
     * Runs on the background executor. If the token is already cancelled, it returns a cancelled
     * task without running. A missing address, or an address whose address field is null, yields a
     * cancelled task with no wait.
     */
    private fun Task<Void?>.withLoadDelay(cancellationToken: CancellationToken) =
            continueWithTask({ task ->
                var delayedAddress: Task<AddressData?>
                val addressData = callback.getCurrentAddress()

                logInternal("address data for load: ${addressData?.address}")

                if (addressData?.address == null) {
                    logInternal("empty address, skip delay")
                    delayedAddress = Task.cancelled()
                } else {
                    val delayTime = getLoadDelay(addressData)
                    delayed = delayTime >= slowTime
                    lastAddressData = addressData

                    logInternal("delay loading for ${addressData.address} for $delayTime ms")

                    // onSuccess maps the finished delay back to the address captured before
                    // waiting. A change of selection during the delay is therefore seen only
                    // through shouldLoadInfo and the next cycle.
                    delayedAddress = Task.delay(delayTime, cancellationToken)
                            .onSuccess {
                                addressData
                            }
                }
                delayedAddress
            }, Task.BACKGROUND_EXECUTOR, cancellationToken)


    /**
     * Each branch calls one DashboardCalls request and stores its counter in the shared
     * dashboardInfo. The continuation runs whatever the outcome, so a faulted or cancelled request
     * stores Integer.MIN_VALUE, for example set(METERING, -2147483648), and the returned task
     * still succeeds with the Triple.
     */
    private fun loadDashboardInfo(addressData: AddressData,
                                  dashboardInfoType: DashboardInfoType,
                                  dashboardInfo: DashboardInfo) =
            when (dashboardInfoType) {
                DashboardInfoType.DOCUMENTS -> {
                    val loadResult = DashboardCalls.loadDocumentsDashboard(addressData)

                    loadResult.continueWith(
                            { _: Task<DocumentsDashboardInfoResponse> ->
                                dashboardInfo.set(dashboardInfoType,
                                        if (!loadResult.isFaulted && !loadResult.isCancelled)
                                            loadResult.result.count else Integer.MIN_VALUE)
                                Triple(addressData, dashboardInfo, dashboardInfoType)
                            })
                }
                DashboardInfoType.METERING -> {
                    val loadResult = DashboardCalls.loadMeteringDevicesDashboard(addressData)

                    loadResult.continueWith { _: Task<MeteringDevicesDashboardInfoResponse> ->
                        dashboardInfo.set(dashboardInfoType,
                                if (!loadResult.isFaulted && !loadResult.isCancelled)
                                    loadResult.result.count else Integer.MIN_VALUE)
                        Triple(addressData, dashboardInfo, dashboardInfoType)
                    }
                }
                // Appeals report quantityOfUnreadChanges rather than a count field.
                DashboardInfoType.APPEALS -> {
                    val taskForAppeals =
                            DashboardCalls
                                    .loadAppealsDashboard(addressData)

                    taskForAppeals.continueWith { _: Task<AppealsDashboardInfoResponse> ->
                        dashboardInfo.set(dashboardInfoType,
                                if (!taskForAppeals.isFaulted && !taskForAppeals.isCancelled)
                                    taskForAppeals.result.quantityOfUnreadChanges
                                else Integer.MIN_VALUE)
                        Triple(addressData, dashboardInfo, dashboardInfoType)
                    }
                }
                // Votings report uncompletedVotingsCount.
                DashboardInfoType.VOTING -> {
                    val taskForVotings =
                            DashboardCalls
                                    .loadVotingsDashboard(addressData)

                    taskForVotings.continueWith { _: Task<VotingsDashboardInfoResponse> ->
                        dashboardInfo.set(dashboardInfoType,
                                if (!taskForVotings.isFaulted && !taskForVotings.isCancelled)
                                    taskForVotings.result.uncompletedVotingsCount
                                else Integer.MIN_VALUE)
                        Triple(addressData, dashboardInfo, dashboardInfoType)
                    }
                }

            }

    /**
     * Starts parallel reads for every active dashboard type after the delayed address is ready.
     */
    private fun Task<AddressData?>.loadAfterAddress(cancellationToken: CancellationToken) =
            continueWithTask({ task ->
                val addressData = task.result

                // A null address means the delay was skipped or cancelled. shouldLoadInfo lets the
                // callback veto the load for this address.
                if (addressData != null && callback.shouldLoadInfo(addressData)) {
                    logInternal("Load info for ${addressData.address}")

                    val dashboardInfo = callback.getDashboardInfo(addressData)
                    // Requests for all types run in parallel against one DashboardInfo. Because
                    // onSuccess takes the cycle token, results arriving after cancellation are not
                    // passed to the callback. makeVoid drops the collected Triples.
                    Task.whenAllResult(
                            dashboardInfo.getDashboardInfoTypes()
                                    .map {
                                        logInternal("load for ${addressData.address} ${it.name} storage")

                                        loadDashboardInfo(addressData, it, dashboardInfo)
                                                .onSuccess(onInfoLoaded, cancellationToken)
                                    }
                    ).makeVoid()
                } else {
                    logInternal("Skip loading (address : ${addressData?.address}, success removing : false)")
                    Task.forResult<Void>(null)
                }
            }, Task.BACKGROUND_EXECUTOR, cancellationToken)

}
