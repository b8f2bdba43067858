/*
 * Shows the payment documents of the currently selected address in two tabs: unpaid documents in
 * the recent list (tab 0) and paid documents in the history list (tab 1). Each status is loaded
 * one year at a time. The year range comes from bounds that are cached in `AddressData.bounds`,
 * and an empty year falls back to loading again while the current year is still at or above the
 * end year. After a load succeeds, `updateForAddress` rebuilds both adapters from the documents
 * saved on the `AddressData`, inserting month and year subtitles and adding or removing the
 * "update" footers and pull-to-refresh. Swiping an unpaid document first checks payment
 * possibility through `PaymentApi`, which may ask the user to confirm beneficiary errors, and then
 * opens the payment options screen.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.app.NavUtils

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

import by.kirich1409.viewbindingdelegate.viewBinding

import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection

import com.afollestad.materialdialogs.MaterialDialog

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.adapters.PaymentsAdapter
import ru.privatix.giszkh2dev.databinding.ActivityPaymentsBinding
import ru.privatix.giszkh2dev.ui.showServerErrorDialog
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.PaymentsItem
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentBounds
import ru.privatix.giszkh2dev.repository.PaymentApi
import ru.privatix.giszkh2dev.repository.PaymentDocumentRepository
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.PaymentErrorMessages
import ru.privatix.giszkh2dev.views.AppTabView

/**
 * Depends on `onCreate` running its setup steps in order. The lateinit views and adapters exist
 * only after `inflateFooters`, `setupRecentList` and `setupHistoryList` have run, and
 * `updateForAddress` and `updateListState` read all of them.
 */
class PaymentsActivity : BaseActivity() {
    /**
     * Footer that stays attached to the history list while older paid periods remain to be
     * fetched; it is attached and detached only through `paidFooterAdded`.
     */
    private lateinit var footerPaidUpdateView: View
    private lateinit var updatePaidTextView: TextView
    private lateinit var footerNotPaidUpdateView: View
    private lateinit var updateNotPaidTextView: TextView

    /**
     * Unpaid list. `updateForAddress` always puts the free-requisites item first, so a count of 1
     * or less means there are no unpaid documents.
     */
    private lateinit var recentAdapter: PaymentsAdapter
    private lateinit var historyAdapter: PaymentsAdapter

    /**
     * Null until `onCreateOptionsMenu` has run, which is why `updateForAddress` checks it before
     * changing its visibility.
     */
    private var payByAddressItem: MenuItem? = null

    private var freeRequisitesText: String? = null

    private var nothingFoundPaidText: String? = null

    private var nothingFoundUnpaidText: String? = null

    private var noAccountsText: String? = null

    /**
     * Taken from the intent. When it is non-null, documents are loaded by agency and account.
     * `reloadAddressData` clears it once the address changes.
     */
    private var organizationAgency: String? = null

    private var organizationAccount: String? = null
    /**
     * Records whether `footerPaidUpdateView` is currently attached, so the footer is never added
     * twice and is removed only when present.
     */
    private var paidFooterAdded = false

    private var notPaidFooterAdded = false

    /**
     * The single message dialog opened by `showDialog`. While it is showing, new requests are
     * dropped, and its dismiss listener resets the field to null.
     */
    private var dialog: MaterialDialog? = null

    /**
     * The address whose documents are being shown and loaded. It is set in `readInitialState` and
     * replaced in `reloadAddressData` when the app's current address changes.
     */
    private lateinit var currentAddressData: AddressData

    private val binding by viewBinding(ActivityPaymentsBinding::bind)

    /**
     * The document travels as Gson JSON. Request code 222 is not checked on return, because
     * `onActivityResult` reacts only to result code 2000.
     */
    private fun startPaymentOptions(document: AccountDocument) {
        startActivityForResult(
            Intent(this, PaymentOptionsActivity::class.java)
                .putExtra("EXTRA_INITIAL_ACTIVITY", PaymentsActivity::class.java.name)
                .putExtra("EXTRA_PAYMENT_ITEM", App.getGson().toJson(document)),
            222
        )
    }
    /**
     * The chain has two steps, both on the UI thread. The first step asks for possibility with the
     * flag set to true. If a beneficiary error message is built, the user is asked to confirm:
     * "yes" repeats the request with the flag set to false, and "no" cancels. The second step
     * turns the response into a `Void` task that succeeds only when payment is possible. Otherwise
     * it shows the first error and cancels, so success callbacks run only for a payable document.
     */
    private fun checkPaymentPossibility(data: AccountDocument): Task<Void?> {
        return PaymentApi.requestMultiplePaymentPossibility(
            data.document.amountSafe,
            data.document, data.document.beneficiariesSafe, true
        )
            .onSuccessTask(
                Continuation<MultipleBeneficiariesPaymentPossibilityResponse, Task<MultipleBeneficiariesPaymentPossibilityResponse>> { task ->
                    // null when no beneficiary has an empty KBK/OKTMO/OBK
                    val message = PaymentErrorMessages.buildBeneficiaryErrorMessage(
                        this,
                        "KBK_OKTMO_OBK_EMPTY_ERROR",
                        data.document.beneficiaries,
                        task.result
                    )
                    if (message != null) {
                        // Its result is itself a task: the repeated request.
                        val completion = TaskCompletionSource<Task<MultipleBeneficiariesPaymentPossibilityResponse>>()
                        // on agreement the possibility is checked again without this error, otherwise the task is cancelled
                        showConfirmDialogRes(
                            message,
                            R.string.common_yes,
                            R.string.common_no,
                            {
                                completion.setResult(
                                    PaymentApi.requestMultiplePaymentPossibility(
                                        data.document.amountSafe,
                                        data.document,
                                        data.document.beneficiariesSafe,
                                        false
                                    )
                                )
                            }
                        ) { completion.setCancelled() }
                        // `it.result` unwraps that inner task, so the next step receives the
                        // second response instead of the first.
                        return@Continuation completion.task.onSuccessTask { it.result }
                    } else {
                        return@Continuation task
                    }
                },
                Task.UI_THREAD_EXECUTOR
            )
            .onSuccessTask(
                Continuation<MultipleBeneficiariesPaymentPossibilityResponse, Task<Void?>> { task ->
                    val response = task.result
                    val completion = TaskCompletionSource<Void?>()
                    // Cancelling rather than faulting when payment is not possible means the error
                    // message shown here is the only feedback the user gets.
                    if (response.isPaymentPossible()) {
                        completion.setResult(null)
                    } else {
                        showMessageText(
                            PaymentErrorMessages.getFirstPaymentError(this, response),
                            R.string.common_close
                        )
                        completion.setCancelled()
                    }
                    return@Continuation completion.task
                },
                Task.UI_THREAD_EXECUTOR
            )
    }

    /**
     * Bounds are requested only once per address and are then reused from `data.bounds`.
     * `continueWithTask` runs even when the bounds load failed, so the year check below always
     * runs. For example, with a current year of 2023 and an end year of 2021, the 2023 documents
     * are requested. Once the current year is below the end year, an empty list is returned
     * without any request.
     */
    private fun loadPaidDocuments(data: AddressData, shouldResetData: Boolean): Task<List<AccountDocument>> {
        val boundsTask: Task<PaymentDocumentBounds?>
        if (data.bounds["PAID"] == null) {
            boundsTask = getPaidDocumentBounds(data)
        } else {
            boundsTask = Task.forResult(data.bounds["PAID"])
        }
        return boundsTask.continueWithTask {
            val safeCurrentYearOfPeriod = data.getSafeCurrentYearOfPeriod("PAID")
            val documentsTask: Task<List<AccountDocument>>
            // This is the same test that `updateForAddress` and `fallbackLoadDocuments` use to
            // decide whether paid paging is exhausted.
            if (safeCurrentYearOfPeriod >= data.getSafeEndYearOfPeriod("PAID")) {
                documentsTask = continueLoadingDocuments(
                    loadDocumentsForAgency(
                        data,
                        "PAID",
                        safeCurrentYearOfPeriod.toString(), shouldResetData
                    ),
                    data, shouldResetData, "PAID"
                )
            } else {
                documentsTask = Task.forResult(emptyList())
            }
            return@continueWithTask documentsTask
        }
    }

    /**
     * `continueWithTask` is used instead of `onSuccessTask` so that `fallbackLoadDocuments` also
     * sees faulted and cancelled loads.
     */
    private fun continueLoadingDocuments(task: Task<List<AccountDocument>>, data: AddressData, shouldResetData: Boolean, status: String): Task<List<AccountDocument>> {
        return task.continueWithTask { fallbackLoadDocuments(data, status, this, shouldResetData, it) }
    }

    /**
     * Mirrors `loadPaidDocuments` for the `NOT_PAID` status, using its own bounds entry and year
     * range.
     */
    private fun loadNotPaidDocuments(data: AddressData, shouldResetData: Boolean): Task<List<AccountDocument>> {
        val boundsTask: Task<PaymentDocumentBounds?>
        if (data.bounds["NOT_PAID"] == null) {
            boundsTask = getNotPaidDocumentBounds(data)
        } else {
            boundsTask = Task.forResult(data.bounds["NOT_PAID"])
        }
        return boundsTask.continueWithTask {
            val safeCurrentYearOfPeriod = data.getSafeCurrentYearOfPeriod("NOT_PAID")
            val documentsTask: Task<List<AccountDocument>>
            // When the current year is below the end year, unpaid paging is over and no request is
            // made.
            if (safeCurrentYearOfPeriod >= data.getSafeEndYearOfPeriod("NOT_PAID")) {
                documentsTask = continueLoadingDocuments(
                    loadDocumentsForAgency(
                        data,
                        "NOT_PAID",
                        safeCurrentYearOfPeriod.toString(),
                        shouldResetData
                    ),
                    data, shouldResetData, "NOT_PAID"
                )
            } else {
                documentsTask = Task.forResult(emptyList())
            }
            return@continueWithTask documentsTask
        }
    }

    /**
     * The bounds are stored only when the load succeeds. After a failure nothing is cached, so the
     * next load requests the bounds again.
     */
    private fun getNotPaidDocumentBounds(data: AddressData): Task<PaymentDocumentBounds?> {
        return PaymentDocumentRepository.loadPaymentDocumentBounds("NOT_PAID", data)
            .onSuccess { data.bounds.put("NOT_PAID", it.result) }
    }

    private fun getPaidDocumentBounds(data: AddressData): Task<PaymentDocumentBounds?> {
        return PaymentDocumentRepository.loadPaymentDocumentBounds("PAID", data)
            .onSuccess { data.bounds.put("PAID", it.result) }
    }

    /**
     * This lets results that arrive for an address the user has already left be ignored instead of
     * redrawn.
     */
    private fun isCurrentAddress(data: AddressData): Boolean {
        return App.getState().currentAddress == data.address
    }

    /**
     * Rebuilds both lists from the documents saved on `addressData` and does nothing for any
     * address other than the current one. It runs after successful loads and after network errors,
     * through `createLoadErrorHandler`.
     */
    fun updateForAddress(addressData: AddressData) {
        if (!isCurrentAddress(addressData)) {
            return
        }
        // `appendDocuments` only adds items, so both adapters must be emptied first to avoid
        // duplicates.
        recentAdapter.clear()
        historyAdapter.clear()
        // Paid paging is exhausted: the "update" footer is removed and refresh is disabled.
        // Otherwise the footer stays and refresh is enabled while the history list is visible.
        if (addressData.getSafeCurrentYearOfPeriod("PAID") < addressData.getSafeEndYearOfPeriod("PAID")) {
            if (this.paidFooterAdded) {
                binding.historyListView.removeFooterView(footerPaidUpdateView)
                this.paidFooterAdded = false
            }
            binding.historyRefreshLayout.isEnabled = false
        } else {
            if (!this.paidFooterAdded) {
                binding.historyListView.addFooterView(footerPaidUpdateView, null, false)
                this.paidFooterAdded = true
            }
            // Refresh is enabled only while the history list is visible, that is, while tab 1 is
            // selected, so a hidden list cannot be pulled.
            binding.historyRefreshLayout.isEnabled = binding.historyListView.visibility == View.VISIBLE
        }
        appendDocuments(
            addressData.savedPaidAccountDocumentsSafe, historyAdapter,
            "PAID"
        )
        if (addressData.getSafeCurrentYearOfPeriod("NOT_PAID") < addressData.getSafeEndYearOfPeriod(
                "NOT_PAID"
            )
        ) {
            if (this.notPaidFooterAdded) {
                binding.recentListView.removeFooterView(footerNotPaidUpdateView)
                this.notPaidFooterAdded = false
            }
            binding.recentRefreshLayout.setEnabled(false)
        } else {
            if (!this.notPaidFooterAdded) {
                binding.recentListView.addFooterView(footerNotPaidUpdateView, null, false)
                this.notPaidFooterAdded = true
            }
            binding.recentRefreshLayout.setEnabled(binding.recentListView.visibility == View.VISIBLE)
        }
        // Added before the documents, so the free-requisites item always sits at position 0 of the
        // recent list.
        recentAdapter.add(PaymentsItem.makeFreeRequisite(freeRequisitesText))
        appendDocuments(
            addressData.savedUnpaidAccountDocumentsSafe, recentAdapter,
            "NOT_PAID"
        )
        // Runs after both lists are filled so that the empty-state alert reflects the new counts.
        updateListState()
        // "Pay by address" stays visible only when at least one unpaid document exists beyond the
        // free-requisites item.
        if (payByAddressItem != null) {
            payByAddressItem!!.setVisible(
                !(recentAdapter.count <= 1)
            )
        }
    }

    /**
     * Without a network connection, it clears both lists, hides both footers and shows the network
     * alert. Otherwise, it shows the alert only when the list of the selected tab is empty.
     */
    private fun updateListState() {
        if (!FileUtils.isNetworkAvailable(this)) {
            recentAdapter.clear()
            historyAdapter.clear()
            binding.alertView.alertLayout.setVisibility(View.VISIBLE)
            footerPaidUpdateView.setVisibility(View.GONE)
            footerNotPaidUpdateView.setVisibility(View.GONE)
            binding.alertView.alertText.setText(getDefaultErrorMessage())
            return
        }
        val indicator = loadingIndicator
        if (indicator != null && indicator.isShowing()) {
            binding.alertView.alertLayout.setVisibility(View.GONE)
        }
        // the recent list always holds the free requisites item
        val isEmpty: Boolean
        // A count of 1 on the recent list is just the free-requisites item, so it counts as empty.
        if (binding.tabView.getSelectedTab() == 0) {
            isEmpty = recentAdapter.count <= 1
        } else {
            isEmpty = historyAdapter.isEmpty
        }
        val visibility: Int
        if (isEmpty) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        binding.alertView.alertLayout.setVisibility(visibility)
        // The message is chosen only when the empty-state alert is actually
        // shown, and a missing account list takes priority over the tab.
        if (binding.alertView.alertLayout.getVisibility() == View.VISIBLE) {
            val alertTextView = binding.alertView.alertText
            var message: String? = null
            // No accounts at all takes precedence over the per-tab "nothing found" texts.
            if (App.getState().getAccountsSafe().isEmpty()) {
                message = noAccountsText
            } else if (binding.tabView.getSelectedTab() == 0) {
                message = nothingFoundUnpaidText
            } else if (binding.tabView.getSelectedTab() == 1) {
                message = nothingFoundPaidText
            }
            alertTextView.setText(message)
        }
    }

    /**
     * Runs as the address label's callback. If the app's current address data differs from the one
     * shown and an agency filter was active, the old address's bounds and saved documents are
     * dropped before the filter is cleared and the address is switched. With a network connection,
     * paid and unpaid documents load in parallel. Without one, a dialog is shown whose button
     * re-evaluates the list state.
     */
    private fun reloadAddressData(activity: PaymentsActivity) {
        if (activity.currentAddressData != App.getState().currentAddressDataSafe) {
            if (activity.organizationAgency != null) {
                activity.currentAddressData.bounds.clear()
                activity.currentAddressData.savedPaidAccountDocuments = null
                activity.currentAddressData.savedUnpaidAccountDocuments = null
            }
            activity.organizationAccount = null
            activity.organizationAgency = null
            activity.currentAddressData = App.getState().currentAddressDataSafe
        }
        if (FileUtils.isNetworkAvailable(activity)) {
            activity.loadAsync(
                Task.whenAllResult(
                    listOf(
                        activity.loadPaidDocuments(activity.currentAddressData, activity.currentAddressData.bounds.isEmpty()),
                        activity.loadNotPaidDocuments(activity.currentAddressData, activity.currentAddressData.bounds.isEmpty())
                    )
                ).makeVoid(),
                activity.createLoadErrorHandler(activity.currentAddressData)
            )
            return
        }
        activity.showErrorWithAction(
            R.string.common_network_error,
            R.string.common_close,
            { activity.updateListState() })
    }

    /**
     * The elvis operator also falls back to the unfiltered load when the by-agency call returns
     * null.
     */
    private fun loadDocumentsForAgency(
        data: AddressData,
        status: String,
        year: String,
        shouldResetData: Boolean
    ): Task<List<AccountDocument>> {
        // With an agency filter, documents are loaded by agency and account. Without one, the
        // unfiltered load is used.
        return (if (organizationAgency != null) PaymentDocumentRepository.loadPaymentDocumentsByAgency(
            data,
            organizationAgency!!,
            organizationAccount,
            status,
            year,
            shouldResetData
        ) else null) ?: PaymentDocumentRepository.loadPaymentDocuments(
            data,
            status,
            year,
            shouldResetData
        )
    }

    /**
     * Tapping a history item opens its details with status `STATUS_PAID` under request code 111.
     */
    private fun setupHistoryList() {
        historyAdapter = PaymentsAdapter(this, true)
        binding.historyListView.adapter = historyAdapter
        binding.historyListView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                onHistoryItemClick(
                    this,
                    adapterView,
                    view,
                    position,
                    id
                )
            }
    }

    /**
     * Besides clearing the activities above the dashboard, it passes `EXTRA_SHOULD_REFRESH` so the
     * dashboard is told to refresh.
     */
    private fun openDashboard() {
        val intent = Intent(this, DashboardActivity::class.java)
        // An existing dashboard is brought forward and the activities above it are finished.
        intent.putExtra("EXTRA_SHOULD_REFRESH", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Wires taps on rows and on swipe-menu buttons in the unpaid list.
     */
    private fun setupRecentList() {
        recentAdapter = PaymentsAdapter(this, false)
        binding.recentListView.adapter = recentAdapter
        binding.recentListView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                onRecentItemClick(
                    this,
                    adapterView,
                    view,
                    position,
                    id
                )
            }
        binding.recentListView.setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener { position, menu, index ->
            onRecentMenuItemClick(
                this,
                position,
                menu,
                index
            )
        })
    }

    /**
     * The swipe direction is ignored. Each layout reloads only its own status without resetting,
     * so the cached bounds decide which year comes next.
     */
    private fun setupRefreshListeners() {
        binding.recentRefreshLayout.setOnRefreshListener { direction ->
            onNotPaidRefresh(
                this,
                direction
            )
        }
        binding.historyRefreshLayout.setOnRefreshListener { direction -> onPaidRefresh(this, direction) }
    }

    /**
     * A null item at `position` is ignored. Otherwise the item's document is passed as JSON under
     * request code 111.
     */
    private fun onHistoryItemClick(
        paymentsActivity: PaymentsActivity,
        adapterView: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val paymentsItem = paymentsActivity.historyAdapter.getItem(position)
        if (paymentsItem != null) {
            paymentsActivity.startActivityForResult(
                Intent(paymentsActivity, PaymentDetailsActivity::class.java)
                    .putExtra("EXTRA_ACCOUNT_DOCUMENT", App.getGson().toJson(paymentsItem.accountDocument))
                    .putExtra("EXTRA_DOCUMENT_STATUS", "STATUS_PAID"), 111
            )
        }
    }

    /**
     * The free-requisites item opens the payment receivers screen under code 333. Every other item
     * opens its details with `STATUS_NOT_PAID` under code 111.
     */
    private fun onRecentItemClick(
        paymentsActivity: PaymentsActivity,
        adapterView: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val paymentsItem = paymentsActivity.recentAdapter.getItem(position)
        if (paymentsItem != null) {
            val accountDocument = paymentsItem.accountDocument
            if (PaymentsItem.TYPE_FREE_REQUISITE == paymentsItem.type) {
                paymentsActivity.startActivityForResult(
                    Intent(paymentsActivity, PaymentReceiversActivity::class.java), 333
                )
            } else {
                paymentsActivity.startActivityForResult(
                    Intent(paymentsActivity, PaymentDetailsActivity::class.java)
                        .putExtra("EXTRA_ACCOUNT_DOCUMENT", App.getGson().toJson(accountDocument))
                        .putExtra("EXTRA_DOCUMENT_STATUS", "STATUS_NOT_PAID"), 111
                )
            }
        }
    }

    /**
     * Only the first swipe button, index 0, does anything. A document that passes
     * `filterPayableBeneficiaries` is checked for payment possibility behind the loading dialog,
     * and payment options open only on success. Otherwise a message naming the agreement's minimal
     * payment sum is shown.
     */
    private fun onRecentMenuItemClick(
        paymentsActivity: PaymentsActivity,
        position: Int,
        menu: SwipeMenu,
        index: Int
    ): Boolean {
        if (index == 0) {
            val paymentsItem = paymentsActivity.recentAdapter.getItem(position)
            val document = paymentsItem?.accountDocument
            if (document != null) {
                if (PaymentErrorMessages.filterPayableBeneficiaries(document)) {
                    paymentsActivity.loadAsync(
                        paymentsActivity.checkPaymentPossibility(document),
                        object : ResponseCallback<Void?>() {
                            override fun onSuccess(result: Void?) {
                                paymentsActivity.startPaymentOptions(document)
                            }
                        }
                    )
                } else {
                    val string = paymentsActivity.getString(
                        R.string.payment_error_options_sum_less_than_minimum,
                        App.getState().acquiringAgreement.minimalPaymentSum
                    )
                    paymentsActivity.showMessageText(string, R.string.common_ok)
                }
            }
        }
        // Returning false lets the swipe menu close after a tap.
        return false
    }

    /**
     * Inflated against each list for layout parameters but not attached here. `updateForAddress`
     * attaches them with `addFooterView`.
     */
    private fun inflateFooters() {
        footerPaidUpdateView = layoutInflater.inflate(R.layout.view_list_update, binding.historyListView, false)
        updatePaidTextView = footerPaidUpdateView.findViewById(R.id.update_text)
        footerNotPaidUpdateView = layoutInflater.inflate(R.layout.view_list_update, binding.recentListView, false)
        updateNotPaidTextView = footerNotPaidUpdateView.findViewById(R.id.update_text)
    }

    /**
     * Adds a subtitle whenever the month or year differs from the previous document. For example,
     * documents for Jan 2023, Jan 2023 and Dec 2022 become: subtitle Jan 2023, doc, doc, subtitle
     * Dec 2022, doc. Afterwards, if the status's bounds show the current period below the minimum
     * period year, paging for that status is over.
     */
    private fun appendDocuments(
        list: List<AccountDocument>,
        adapter: PaymentsAdapter,
        status: String
    ) {
        var lastYear = ""
        var lastMonth = ""

        for (document: AccountDocument in list) {
            val paymentDocument = document.document
            // Month names come from the `common_months` array, so the subtitle text follows the
            // app's locale resources.
            val periodMonth = paymentDocument.getPeriodMonthSafe(resources.getStringArray(R.array.common_months))
            val periodYear = document.document.periodYearSafe
            // a subtitle starts every new period
            if (!TextUtils.equals(lastYear, periodYear) || !TextUtils.equals(lastMonth, periodMonth)) {
                adapter.add(
                    PaymentsItem.makeSubtitle(
                        getString(
                            R.string.payments_subheader,
                            periodMonth,
                            periodYear
                        )
                    )
                )
                lastMonth = periodMonth
                lastYear = periodYear
            }
            adapter.add(PaymentsItem.makeDocument(document))
        }
        val paymentDocumentBounds = currentAddressData.bounds[status]
        // Once exhausted, the footer is removed, the spinner is stopped and refresh is disabled.
        // The added flag is cleared at the same time, so a later `updateForAddress` can attach the
        // footer again if the bounds allow it.
        if (paymentDocumentBounds != null && paymentDocumentBounds.currentPeriod < paymentDocumentBounds.minPeriod.periodYear) {
            if (status == "PAID") {
                paidFooterAdded = false
                binding.historyRefreshLayout.isRefreshing = false
                binding.historyRefreshLayout.setEnabled(false)
                binding.historyListView.removeFooterView(footerPaidUpdateView)
            } else if (status == "NOT_PAID") {
                notPaidFooterAdded = false
                binding.recentRefreshLayout.isRefreshing = false
                binding.recentRefreshLayout.setEnabled(false)
                binding.recentListView.removeFooterView(footerNotPaidUpdateView)
            }
        }
    }

    /** The alert text shown when the lists can't be loaded for lack of a network. */
    private fun getDefaultErrorMessage() = getString(R.string.common_network_error)

    /**
     * Resolves both strings here and shows the dialog on the UI thread, so it can be called from
     * any thread.
     */
    private fun showErrorWithAction(messageRes: Int, actionRes: Int, callback: Runnable) {
        showDialogOnUi(getString(messageRes), getString(actionRes), callback)
    }

    private fun showDialogOnUi(content: String, buttonText: String, callback: Runnable) {
        runOnUiThread { showDialog(this, content, buttonText, callback) }
    }

    /**
     * Keeps at most one dialog open. A second call while one is showing is dropped, including its
     * callback. The dialog cannot be cancelled, so the user has to press the button.
     */
    private fun showDialog(activity: PaymentsActivity, content: String, buttonText: String, callback: Runnable) {
        if (activity.dialog != null && activity.dialog!!.isShowing) {
            return
        }
        activity.dialog = MaterialDialog.Builder(activity)
            .title(activity.getString(R.string.common_message))
            .content(content)
            .positiveText(buttonText)
            .positiveColorRes(R.color.primary)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(materialDialog: MaterialDialog) {
                    callback.run()
                }
            })
            .cancelable(false)
            .show()
        // The dismiss listener resets `dialog`, which allows the next call to show a new one.
        if (activity.dialog != null) {
            activity.dialog!!.setOnDismissListener(
                { clearDialogOnDismiss(
                    activity,
                    it
                ) }
            )
        }
    }

    private fun clearDialogOnDismiss(activity: PaymentsActivity, dialogInterface: DialogInterface?) {
        activity.dialog = null
    }

    /**
     * After the user acknowledges that there are no active accounts, the dashboard is opened.
     */
    private fun showNoAccountsDialog() {
        showMessageNoCancel(
            noAccountsText, R.string.common_close,
            { onNoAccountsConfirmed(this) }
        )
    }

    private fun onNoAccountsConfirmed(activity: PaymentsActivity) {
        activity.openDashboard()
    }

    /**
     * Keeps the "pay by address" item so that `updateForAddress` can show or hide it later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.payments, menu)
        payByAddressItem = menu.findItem(R.id.action_pay_by_address)
        return true
    }

    /**
     * The filter action is consumed without doing anything. "Home" navigates up to the parent
     * activity with `CLEAR_TOP` when a parent intent exists.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_pay_by_address -> {
                startActivityForResult(
                    Intent(this, PaymentDocumentsActivity::class.java)
                        .putExtra("EXTRA_INITIAL_ACTIVITY", PaymentsActivity::class.java.name)
                        .putExtra("EXTRA_TYPE", "TYPE_ADDRESS"), 444
                )
                return true
            }

            R.id.action_filter -> return true
            android.R.id.home -> {
                val upIntent = NavUtils.getParentActivityIntent(this)
                if (upIntent != null) {
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                if (upIntent != null) {
                    NavUtils.navigateUpTo(this, upIntent)
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Result code 2000 from any child screen recreates the activity, which reruns `onCreate`. That
     * clears the cached documents and bounds of every address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 2000) {
            recreate()
        }
    }

    /**
     * Shows the spinner and loads the next paid year without the blocking dialog, keeping the
     * cached bounds. The shared handler stops the spinner when the load succeeds or fails.
     */
    private fun onPaidRefresh(paymentsActivity: PaymentsActivity, direction: SwipyRefreshLayoutDirection) {
        paymentsActivity.binding.historyRefreshLayout.isRefreshing = true
        paymentsActivity.loadAsyncWithoutDialog(
            paymentsActivity.loadPaidDocuments(paymentsActivity.currentAddressData, false),
            paymentsActivity.createLoadErrorHandler(paymentsActivity.currentAddressData)
        )
    }

    /**
     * Same as `onPaidRefresh`, but for the unpaid list and status.
     */
    private fun onNotPaidRefresh(paymentsActivity: PaymentsActivity, direction: SwipyRefreshLayoutDirection) {
        paymentsActivity.binding.recentRefreshLayout.isRefreshing = true
        paymentsActivity.loadAsyncWithoutDialog(
            paymentsActivity.loadNotPaidDocuments(paymentsActivity.currentAddressData, false),
            paymentsActivity.createLoadErrorHandler(paymentsActivity.currentAddressData)
        )
    }

    /**
     * Returns early if the app state is not ready, leaving the lateinit fields unset. The setup
     * order matters: the texts and current address come first, then the footers, then the
     * listeners and adapters that use them, and the tabs last.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (!isAppStateReady()) {
            return
        }
        setContentView(R.layout.activity_payments)
        setupToolbar()
        readInitialState()
        inflateFooters()
        setupRefreshListeners()
        setupRecentList()
        setupHistoryList()
        setupTabs()
        updatePaidTextView.text = getString(R.string.payments_update_message)
        updateNotPaidTextView.text = getString(R.string.payments_update_message)
        // Clears the cached documents and bounds of every address, so the first load after
        // creation starts from fresh bounds with the reset flag set.
        for (addressData in App.getState().addressDataMap.values) {
            addressData.savedPaidAccountDocuments = null
            addressData.savedUnpaidAccountDocuments = null
            addressData.bounds.clear()
        }
        binding.tabView.selectTab(0, false)
        setupAddressPager()
    }

    /**
     * `reloadAddressData` is registered as the address label's callback, and it does all of the
     * document loading.
     */
    private fun setupAddressPager() {
        FieldUtils.setupAddressLabel(
            binding.addressesLabel,
            true
        ) { reloadAddressData(this) }
    }

    /**
     * Tab 0 shows the recent list and tab 1 the history list, and only the visible list's refresh
     * layout is enabled. `updateListState` then re-checks the empty alert for the new tab.
     */
    private fun setupTabs() {
        binding.tabView.setOnTabSelectedListener(object : AppTabView.OnTabSelectedListener {
            override fun onTabSelected(i: Int) {
                binding.recentListView.setVisibility(if (i == 0) View.VISIBLE else View.GONE)
                binding.historyListView.setVisibility(if (i == 1) View.VISIBLE else View.GONE)
                binding.recentRefreshLayout.setEnabled(i == 0)
                binding.historyRefreshLayout.setEnabled(i == 1)
                updateListState()
            }
        })
    }


    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.back_arrow)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The agency and account extras may be absent. A null agency means documents are loaded
     * without the agency filter.
     */
    private fun readInitialState() {
        freeRequisitesText = getString(R.string.payments_free_requisites)
        nothingFoundPaidText = getString(R.string.payments_nothing_found_paid)
        nothingFoundUnpaidText = getString(R.string.payment_nothing_found_unpaid)
        noAccountsText = getString(R.string.payments_no_accounts)
        organizationAgency = getIntent().getStringExtra("ORGANIZATION_INFO_AGENCY")
        organizationAccount = getIntent().getStringExtra("ORGANIZATION_INFO_ACCOUNT")
        currentAddressData = App.getState().currentAddressDataSafe
    }

    /**
     * Used by the initial load and by both refreshes. Either path stops both spinners. A network
     * error redraws from the saved documents and returns false. An error titled
     * `ThereAreNoActiveAccounts` shows the no-accounts dialog. Any other error shows the
     * server-error dialog, whose action re-checks the list state. Both of those branches return
     * true.
     */
    private fun <T> createLoadErrorHandler(addressData: AddressData): ResponseCallback<T> {
        return object : ResponseCallback<T>() {
            public override fun handleError(error: ApiException?): Boolean {
                binding.historyRefreshLayout.isRefreshing = false
                binding.recentRefreshLayout.isRefreshing = false
                binding.alertView.alertText.text =
                    if ("ERROR_NETWORK" == error?.message) {
                        getDefaultErrorMessage()
                    } else {
                        nothingFoundPaidText
                    }
                if ("ERROR_NETWORK" == error?.message) {
                    updateForAddress(addressData)
                    return false
                }
                if ("ThereAreNoActiveAccounts" == error?.titleSafe) {
                    showNoAccountsDialog()
                } else {
                    showServerErrorDialog { updateListState() }
                }
                return true
            }

            /**
             * On success, the lists are rebuilt from the documents the repository saved on
             * `addressData`.
             */
            public override fun onSuccess(result: T) {
                binding.historyRefreshLayout.isRefreshing = false
                binding.recentRefreshLayout.isRefreshing = false
                updateForAddress(addressData)
            }
        }
    }

    /**
     * Holds the retry step used by `continueLoadingDocuments` after each yearly load.
     */
    companion object {
        // an empty result loads the previous period (the load has already stepped the bound back)
        private fun fallbackLoadDocuments(
            data: AddressData,
            status: String,
            paymentsActivity: PaymentsActivity,
            shouldResetData: Boolean,
            task: Task<List<AccountDocument>>
        ): Task<List<AccountDocument>> {
            // Faulted and cancelled loads are returned unchanged, so the error handler still
            // receives the failure.
            var result: Task<List<AccountDocument>> = task
            if (task.isFaulted) {
                val paymentDocumentBounds = data.bounds[status]
                if (paymentDocumentBounds != null) {
                    // Moves the stored current period forward by one after a failed load.
                    paymentDocumentBounds.currentPeriod = paymentDocumentBounds.currentPeriod + 1
                }
            } else if (!task.isCancelled && task.result.isEmpty() && data.getSafeCurrentYearOfPeriod(
                    status
                ) >= data.getSafeEndYearOfPeriod(status)
            ) {
                // Loads the same status again for as long as results come back empty and the
                // current year has not passed the end year. For example, if 2023 and 2022 are
                // empty and 2021 has documents, the 2021 documents are returned.
                result = if (status == "PAID") paymentsActivity.loadPaidDocuments(
                    data,
                    shouldResetData
                ) else paymentsActivity.loadNotPaidDocuments(data, shouldResetData)
            }
            return result
        }
    }
}
