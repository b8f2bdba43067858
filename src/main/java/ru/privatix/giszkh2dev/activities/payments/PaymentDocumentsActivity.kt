/*
 * Shows the unpaid payment documents for either the current address or all saved addresses, lets
 * the user pick whole documents or single beneficiaries, and starts the payment confirmation flow.
 * onCreate reads the mode from the intent, then loadData either reloads unpaid documents through
 * the repository or uses the cached ones. It filters and deduplicates them, and buildItems
 * flattens them into address, agency, document, beneficiary, separator and footer rows for the
 * adapter. The pay button collects the checked rows and runs them through a KBK/OKTMO confirmation
 * and a server validation before sending them as JSON to the confirmation screen. Results from
 * that screen and the insurance screen return through onActivityResult.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import bolts.Task
import bolts.TaskCompletionSource
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.adapters.PaymentDocumentsAdapter
import ru.privatix.giszkh2dev.databinding.ActivityPaymentDocumentsBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.misc.setResultAsync
import ru.privatix.giszkh2dev.models.AddressPDItem
import ru.privatix.giszkh2dev.models.AgencyPDItem
import ru.privatix.giszkh2dev.models.BeneficiaryPDItem
import ru.privatix.giszkh2dev.models.DocumentPDItem
import ru.privatix.giszkh2dev.models.FooterPDItem
import ru.privatix.giszkh2dev.models.PaymentDocumentsItem
import ru.privatix.giszkh2dev.models.SeparatorPDItem
import ru.privatix.giszkh2dev.models.api.BeneficiarySum
import ru.privatix.giszkh2dev.models.api.PaymentPaymentDocument
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.Beneficiary
import ru.privatix.giszkh2dev.models.domain.PayedDocuments
import ru.privatix.giszkh2dev.repository.PaymentDocumentRepository
import ru.privatix.giszkh2dev.ui.showSystemErrorDialog
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.PaymentErrorMessages

/**
 * Acts as the listener for its own adapter, so every row callback below arrives here with the
 * AccountDocument of the tapped row.
 */
class PaymentDocumentsActivity
: BaseActivity(),
    PaymentDocumentsAdapter.PaymentDocumentsListener {

    companion object {
        const val EXTRA_TYPE = "EXTRA_TYPE"
        /**
         * Both request codes are used for the confirmation screen and the insurance screen, so
         * onActivityResult handles both screens the same way and only tells the two modes apart.
         */
        private const val CONFIRM_ID = 111
        private const val CONFIRM_ID_BY_ADDRESS = 222
    }

    private val binding by viewBinding(ActivityPaymentDocumentsBinding::bind)

    // Stays false until loadStrings reads the intent, so anything that depends on the mode must
    // run after loadStrings.
    private var byAddress = false

    private lateinit var adapter: PaymentDocumentsAdapter
    private lateinit var accountDocuments: List<AccountDocument>
    // Set only in setupRecycler, and getSelectedDocuments reads it, so selection works only after
    // the list has been built.
    private lateinit var items: List<PaymentDocumentsItem>

    private lateinit var amountInProgressText: String
    private lateinit var amountInProgressBankText: String
    private lateinit var amountInProgressAgencyText: String
    private lateinit var nothingFoundText: String
    private lateinit var months: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isAppStateReady()) {
            return
        }

        setContentView(R.layout.activity_payment_documents)

        // Must come before loadData because it sets byAddress and nothingFoundText, and both are
        // read while data loads.
        loadStrings()
        loadData()
        setupToolbar()
        setupClickListeners()

        // Clears the shared ID list that onInsuranceInfoClick fills, so a new visit does not start
        // with IDs from an earlier selection.
        App.getOrInitStateData().productsForPaymentIdListSafe.clear()
    }

    private fun loadData() {
        // In address mode no request is made and the cached documents of the current address are
        // used. Otherwise unpaid documents for every saved address are reloaded first.
        loadAsync(
            if (byAddress) Task.forResult<Void>(null)
            else PaymentDocumentRepository.loadPaymentDocumentsForAddresses(App.getOrInitStateData().addressDataMap.values, "NOT_PAID", null, true),
            object : ResponseCallback<Void>() {

                override fun onStart() {
                    updateContent()
                }

                override fun onSuccess(result: Void?) {
                    // Documents whose payment is impossible are dropped. distinctBy keeps only the
                    // first copy of a paymentDocID, which matters in all-address mode where
                    // flatMap can return the same document under several addresses.
                    accountDocuments =
                        fetchAccountDocuments(byAddress)
                            .filter { !PaymentErrorMessages.isDocumentPaymentImpossible(it.document) }
                            .distinctBy { it.document.paymentDocID }
                            .map {
                                // Works on a new mutable copy, so later pruning in
                                // toSelectedDocument changes only the payment list and never
                                // beneficiariesSafe.
                                it.document.beneficiariesForPayment = it.document.beneficiariesSafe.toMutableList()
                                if (it.document.beneficiariesForPayment.size > 1) {
                                    // Sorts by the beneficiary field so children appear in a
                                    // stable order. With one entry there is nothing to sort.
                                    it.document.beneficiariesForPayment.sortBy { it.beneficiary }
                                }
                                it.account.getFiasHouseAddressSafe() // init
                                it
                            }
                    binding.alertView.alertText.text = nothingFoundText
                }

                override fun handleError(error: ApiException?): Boolean {
                    // Three cases: no active accounts sets result 2000 and closes after the
                    // message, a network error only swaps the alert text, and any other error
                    // shows the system dialog and closes.
                    when {
                        error?.titleSafe == "ThereAreNoActiveAccounts" -> {
                            setResult(2000)
                            showMessageRes(R.string.dashboard_no_accounts, R.string.common_ok, { finish() })
                        }
                        error?.message == "ERROR_NETWORK" ->
                            binding.alertView.alertText.text = noDataText

                        else ->
                            showSystemErrorDialog { finish() }
                    }

                    // Gives the lateinit list a value on every error path, so later reads of
                    // accountDocuments see an empty list.
                    accountDocuments = emptyList()
                    return true
                }
            },
        )
    }

    private fun loadStrings() {
        amountInProgressText = getString(R.string.payment_documents_processed)
        amountInProgressBankText = getString(R.string.payment_documents_processed_bank)
        amountInProgressAgencyText = getString(R.string.payment_documents_processed_agency)
        nothingFoundText = getString(R.string.payments_nothing_found_paid)
        months = resources.getStringArray(R.array.common_months)

        // Any extra value other than TYPE_ADDRESS, or no extra at all, selects all-address mode.
        byAddress = intent.getStringExtra(EXTRA_TYPE) == "TYPE_ADDRESS"
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            title = if (byAddress) getString(R.string.payment_documents_by_address)
            else getString(R.string.payment_documents_everything)
        }
    }

    private fun setupClickListeners() {
        binding.payButton.setOnClickListener { confirmPayment() }
    }

    private fun setupRecycler() {
        items = buildItems(accountDocuments)
        // The activity is passed twice: once as the context and once as the row listener.
        adapter = PaymentDocumentsAdapter(this, items, this)

        binding.recycler.apply {
            this.adapter = this@PaymentDocumentsActivity.adapter
            layoutManager = LinearLayoutManager(this@PaymentDocumentsActivity)
        }
    }

    // Writes the owning address into every area of every cached unpaid document, in all addresses
    // even in address mode. buildItems later groups rows by these area addresses.
    private fun addAddressesToAccountAreas() {
        for (addressData in App.getOrInitStateData().addressDataMap.values) {
            for (accountDocument in addressData.savedUnpaidAccountDocumentsSafe) {
                accountDocument.account.areas = accountDocument.account.areas?.map {
                    it.address = addressData.address
                    it
                }?.toMutableList()
            } // add address which will be displayed in PDs
        }
    }

    private fun fetchAccountDocuments(byAddress: Boolean): List<AccountDocument> {
        addAddressesToAccountAreas()
        // Address mode reads only the current address. Otherwise the documents of all addresses
        // are concatenated, and duplicates are left for loadData to remove.
        return if (byAddress) App.getOrInitStateData().currentAddressDataSafe.savedUnpaidAccountDocumentsSafe
        else App.getOrInitStateData().addressDataMap.values.flatMap { it.savedUnpaidAccountDocumentsSafe }
    }

    private fun checkKbkOktmoErrors(task: Task<List<AccountDocument>>): Task<List<AccountDocument>> {
        // Runs on the UI thread because it may show a dialog. The Set collections hold each
        // flagged beneficiary and document only once, even if it is flagged several times.
        return task.onSuccessTask({ taskResult ->
            val result = taskResult.result
            val cs = TaskCompletionSource<List<AccountDocument>>()

            val wrongBeneficiaries = mutableSetOf<Beneficiary>()
            val docsWithWrongBeneficiaries = mutableSetOf<AccountDocument>()
            result.forEach { doc ->
                doc.document.beneficiariesForPayment.forEach { bf ->
                    if (!bf.isPaymentPossible && "KBK_OKTMO_OBK_EMPTY_ERROR" == bf.errorOfImpossibility) {
                        wrongBeneficiaries.add(bf)
                        docsWithWrongBeneficiaries.add(doc)
                    }
                }
            }
            if (wrongBeneficiaries.isEmpty()) {
                cs.setResult(result)
            } else {
                // Lists one name per line with a trailing newline. For example, flagged
                // beneficiaries X and Y give "X\nY\n".
                val names =
                    wrongBeneficiaries
                        .asSequence()
                        .map { it.beneficiary }
                        .joinToString(separator = "\n", postfix = "\n")

                // If every flagged name is blank, no dialog is shown and all documents continue
                // unchanged.
                if (names.isNotBlank())
                    // The first answer continues with every document. The second answer drops each
                    // document that has any flagged beneficiary, including its unflagged ones. For
                    // example, [A(X bad, Y ok), B(Z ok)] becomes [B].
                    showConfirmDialogRes(
                        getString(R.string.payment_error_kbk_oktmo_obk_empty, names),
                        R.string.common_yes,
                        R.string.common_no,
                        cs.setResultAsync(result),
                        cs.setResultAsync(result - docsWithWrongBeneficiaries),
                    )
                else
                    cs.setResult(result)
            }
            cs.task
        }, Task.UI_THREAD_EXECUTOR)
    }

    private fun validateDocuments(task: Task<List<AccountDocument>>): Task<List<AccountDocument>> {
        // Validation is called on the background executor with the IDs of the documents, and the
        // dialog step then runs on the UI thread.
        return task
            .onSuccessTask({ taskResult ->
                PaymentDocumentRepository
                    .validatePaymentDocuments(taskResult.result.map { it.document.paymentDocIDSafe })
            }, Task.BACKGROUND_EXECUTOR)
            .onSuccessTask({ taskResult ->
                val result = task.result
                val cs = TaskCompletionSource<List<AccountDocument>>()

                if (taskResult.result.validateSafe.isEmpty())
                    cs.setResult(result)
                else {
                    val sb = StringBuilder()
                    val initIds = mutableListOf<String>()
                    // Entries without a paymentDocID are skipped for both the message and the ID
                    // list. The separator depends on the entry's position in the full list, so if
                    // the first entry is skipped, the first appended message starts with ";\n".
                    // Two entries give "\nm1;\nm2".
                    for ((num, item) in taskResult.result.validateSafe.withIndex()) {
                        item.paymentDocID?.let {
                            sb.append(if (num == 0) "\n" else ";\n")
                            sb.append(item.message)
                            initIds.add(it)
                        }
                    }

                    // Compares the reported IDs with document.paymentDocumentId.
                    fun filter() = result.filter { it.document.paymentDocumentId !in initIds }

                    showConfirmDialogRes(
                        getString(R.string.payment_documents_in_progress, sb.toString()),
                        R.string.common_yes,
                        R.string.common_no,
                        cs.setResultAsync(result),
                        {
                            val filtered = filter()
                            // If declining leaves nothing to pay, the task is cancelled instead of
                            // continuing with an empty list.
                            if (filtered.isNotEmpty())
                                cs.setResult(filtered)
                            else
                                cs.setCancelled()
                        },
                    )
                }
                cs.task
            }, Task.UI_THREAD_EXECUTOR)
    }

    private fun buildItems(changedAccountDocuments: List<AccountDocument>): List<PaymentDocumentsItem> {
        val items = ArrayList<PaymentDocumentsItem>()
        var previousAddress: String? = null
        var previousOrganization: String? = null
        var previousIsSinglePaymentDocument = false

        changedAccountDocuments
            .asSequence()
            .map { it to it.account.areasSafe.joinToString("\n\n") { areaCase -> areaCase.addressSafe }  }
            .sortedWith { l1, l2 ->
                var result = l2.first.account.areasSafe.size.compareTo(l1.first.account.areasSafe.size)
                if (result == 0) {
                    result = l1.second.compareTo(l2.second)
                    if (result == 0) {
                        result = l1.first.document.accountInfoSafe.organizationNameSafe.compareTo(
                            l2.first.document.accountInfoSafe.organizationNameSafe
                        )
                        if (result == 0) {
                            result = l1.first.document.paymentDocumentTypeSafe.compareTo(l2.first.document.paymentDocumentTypeSafe)
                            if (result == 0)
                                result = l1.first.document.paymentDateCalendar.compareTo(l2.first.document.paymentDateCalendar)
                        }
                    }
                }

                result
            }
            .forEach { (document, address) ->
                if (previousAddress != address) {
                    items.add(AddressPDItem(address))

                    previousOrganization = null
                    previousAddress = address
                }
                if (previousOrganization != document.document.accountInfoSafe.organizationName) {
                    items.add(
                        AgencyPDItem(
                            document.document.accountInfoSafe.organizationNameSafe,
                            previousOrganization == null,
                        )
                    )

                    previousOrganization = document.document.accountInfoSafe.organizationNameSafe
                }

                // A separator goes before the next document only if the previous document produced
                // beneficiary child rows.
                if (items.lastOrNull()?.type == PaymentDocumentsItem.Type.BENEFICIARY && previousIsSinglePaymentDocument) {
                    items.add(SeparatorPDItem.INSTANCE)
                }

                // A document with no payable beneficiaries produces no rows, but the headers
                // already added for it remain.
                val beneficiaries = document.document.beneficiariesForPayment.ifEmpty { null } ?: return@forEach

                var children = beneficiaries.map { beneficiary -> BeneficiaryPDItem(beneficiary, document.canSelectPaymentReceiver) }

                // Child rows are kept only when there are at least two beneficiaries. For example,
                // [X, Y] gives a document row followed by X and Y, while [X] gives the document
                // row alone.
                if (children.size <= 1)
                    children = emptyList()

                val documentItem =
                    DocumentPDItem(
                        document,
                        beneficiaries.size == 1 || !document.canSelectPaymentReceiver,
                        children,
                    )
                // The remainder is the sum over the payment list. For example, remainders 100.0
                // and 50.0 give 150.0.
                documentItem.remainder = document.document.beneficiariesForPayment.sumOf { it.receiverRemainder }

                items.add(documentItem)
                items.addAll(children)

                previousIsSinglePaymentDocument = children.isNotEmpty()
            }
        // The footer is always added, so an empty input still produces a list with one footer.
        items.add(FooterPDItem.INSTANCE)

        return items
    }

    private fun confirmPayment() {
        val selectedDocuments = getSelectedDocuments()

        // With nothing selected, no check or network call is made.
        if (selectedDocuments.isEmpty()) return

        loadAsync(
            validateDocuments(checkKbkOktmoErrors(Task.forResult(selectedDocuments))),
            object
            : ResponseCallback<List<AccountDocument>>() {
                override fun onSuccess(result: List<AccountDocument>?) {
                    result?.let { openConfirmScreen(it) }
                }
            },
        )
    }

    // Has side effects: toSelectedDocument prunes beneficiariesForPayment on the documents shared
    // with accountDocuments, and the filter then drops documents whose list ended up empty.
    private fun getSelectedDocuments(): List<AccountDocument> =
        items.asSequence()
            .mapNotNull {
                when (it) {
                    is DocumentPDItem -> it.toSelectedDocument()
                    else -> null
                }
            }
            .filter { it.document.beneficiariesForPayment.isNotEmpty() }
            .toList()

    private fun DocumentPDItem.toSelectedDocument(): AccountDocument? =
        if (isChecked) {
            val beneficiaries = accountDocument.document.beneficiariesForPayment
            if (beneficiaries.isNullOrEmpty())
                null
            else {
                if (canSelectOnlyDocument || children.isEmpty()) {
                    // Whole-document mode removes beneficiaries below the acquiring minimum in
                    // place. With a minimum of 10 and remainders 5 and 20, only the 20 stays, and
                    // the removal persists for later calls.
                    accountDocument.document.beneficiariesForPayment.removeAll { it.receiverRemainder < accountDocument.acquiringMinimalPaymentSum }
                    accountDocument
                } else {
                    // Per-beneficiary mode replaces the list with the checked children that meet
                    // the minimum, so unchecked children are no longer in it afterwards.
                    accountDocument.document.beneficiariesForPayment = children.asSequence().filter { it.isChecked && it.beneficiaryRemainder >= accountDocument.acquiringMinimalPaymentSum }.map { it.beneficiary }.toMutableList()
                    accountDocument
                }
            }
        } else null

    private fun openConfirmScreen(filteredAccountDocuments: List<AccountDocument>) {
        // Documents are sent as Gson JSON, and the request code records the mode for
        // onActivityResult.
        startActivityForResult(
            Intent(this@PaymentDocumentsActivity, PaymentPDsConfirmActivity::class.java)
                .putExtra(EXTRA_TYPE, intent.getStringExtra(EXTRA_TYPE))
                .putExtra("EXTRA_ACCOUNT_DOCUMENTS", App.getGson().toJson(filteredAccountDocuments)),
            if (byAddress) CONFIRM_ID_BY_ADDRESS else CONFIRM_ID
        )
    }

    override fun onDocumentInfoClick(accountDocument: AccountDocument) {
        // Opens the details screen for a single document with a fixed not-paid status.
        startActivity(
            Intent(this, PaymentDetailsActivity::class.java)
                .putExtra("EXTRA_ACCOUNT_DOCUMENT", App.getGson().toJson(accountDocument))
                .putExtra("EXTRA_DOCUMENT_STATUS", "STATUS_NOT_PAID"),
        )
    }

    override fun onInsuranceInfoClick() {
        App.getOrInitStateData().apply {
            productsForPaymentIdListSafe.clear()
            // Calling buildPaymentRequests also prunes beneficiaries through getSelectedDocuments.
            // A missing paymentDocID is stored as an empty string.
            productsForPaymentIdListSafe.addAll(buildPaymentRequests().map { it.paymentDocID ?: "" })
        }

        startActivityForResult(
            Intent(this, InsuranceProductsActivity::class.java)
                .putExtra("EXTRA_INITIAL_ACTIVITY", intent.getStringExtra("EXTRA_INITIAL_ACTIVITY"))
                .putExtra(EXTRA_TYPE, intent.getStringExtra(EXTRA_TYPE)),
            if (byAddress) CONFIRM_ID_BY_ADDRESS else CONFIRM_ID
        )
    }

    override fun onPayInfoClick() {
        // Each line is added only when its condition holds and ends with a line break. The result
        // is inserted into amountInProgressText with format.
        val amountInProgressBankAndAgencyText =
            buildString {
                if (adapter.hasOrderInProcess()) appendLine(amountInProgressBankText)
                if (adapter.hasPaymentAwaiting()) appendLine(amountInProgressAgencyText)
            }
        showMessageString(amountInProgressText.format(amountInProgressBankAndAgencyText), R.string.common_close)
    }

    override fun onSamePeriodPaymentsClick(accountDocument: AccountDocument) {
        val payedDocuments = accountDocument.document.payedDocuments
        // Nothing is shown when there are no paid documents for the same period.
        if (payedDocuments.isNullOrEmpty()) return

        showMessageString(
            getString(
                R.string.payment_documents_check_period_message_items_multiple_high,
                accountDocument.document.payedDocumentsSafe.map(::formatPeriod).distinct().joinToString(", "),
                accountDocument.document.paymentInformationReceiverName,
                accountDocument.document.payedDocumentsSafe.sumOf { it.amountSafe.toDoubleOrNull() ?: 0.0 }.toString(),
            ),
            R.string.common_close,
        )
    }

    override fun onPaymentsInProgressClick(accountDocument: AccountDocument) {
        showMessageRes(R.string.payment_documents_payments_in_progress_info, R.string.common_close)
    }

    override fun onPayAmountChanged(amount: Double) {
        // A small threshold instead of a comparison with zero, so a zero total disables the pay
        // button.
        binding.payButton.isEnabled = amount > 1e-10
    }

    // The month index is clamped to the array bounds, so 12 shows the last entry and -1 shows the
    // first instead of throwing.
    private fun formatPeriod(payedDocuments: PayedDocuments) = "${months[payedDocuments.periodSafe.periodMonth.coerceIn(0..11)]} ${payedDocuments.periodSafe.periodYear}"

    private fun buildPaymentRequests(): List<PaymentPaymentDocument> =
        getSelectedDocuments().map {
            // The amount is passed through FieldUtils.formatInteger, and beneficiary sums are
            // built from beneficiariesSafe, not from the pruned payment list.
            PaymentPaymentDocument(
                it.document.paymentDocID,
                FieldUtils.formatInteger(it.document.amountSafe),
                it.document.lastUpdateUnixTime,
                it.document.beneficiariesSafe.map { bf -> BeneficiarySum(bf.beneficiaryIDSafe, bf.receiverRemainder) },
            )
        }

    private fun updateContent() {
        if (accountDocuments.isNotEmpty()) {
            setupRecycler()
        } else {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        // Only reached when the list is empty, so the alert always becomes visible here and the
        // pay button is disabled.
        binding.alertView.alertLayout.visibility = if (accountDocuments.isEmpty()) View.VISIBLE else View.GONE
        binding.payButton.isEnabled = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Returns early, so none of the handling below runs, and neither does super.
            requestCode == CONFIRM_ID && resultCode == 2000 -> {
                startActivity(Intent(this, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                return
            }
            // After finish, execution continues: the block below sets result 2000 again and
            // ignores this result code, and super still runs.
            requestCode == CONFIRM_ID_BY_ADDRESS && resultCode == 2000 -> {
                setResult(2000)
                finish()
            }
        }

        // Any return from either screen marks this screen's result as 2000. Code 888 refreshes the
        // documents and 999 opens the insurance screen.
        if (requestCode == CONFIRM_ID || requestCode == CONFIRM_ID_BY_ADDRESS) {
            setResult(2000)
            when (resultCode) {
                888 -> refreshAfterPayment()
                999 -> onInsuranceInfoClick()
            }
        }

        if ((requestCode == CONFIRM_ID_BY_ADDRESS || requestCode == CONFIRM_ID) && resultCode == 666) {
            // Network error popups are turned off and any open dialog is dismissed before the web
            // payment error is shown.
            showNetworkErrors = false
            dismissDialog()
            showMessageRes(R.string.payment_web_error, R.string.common_close)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun refreshAfterPayment() {
        val cachedDocuments =
            if (byAddress) App.getOrInitStateData().currentAddressDataSafe.savedUnpaidAccountDocumentsSafe
            else App.getOrInitStateData().addressDataMap.values.flatMap { it.savedUnpaidAccountDocumentsSafe }

        // Only documents already shown are updated. Cached documents with no match are ignored,
        // and the rows are not rebuilt.
        cachedDocuments.forEach { cachedDocument ->
            // take the fresh document but keep the beneficiaries chosen for payment
            accountDocuments.firstOrNull { accountDoc -> accountDoc.document.paymentDocID == cachedDocument.document.paymentDocID }
                ?.let { accountDoc ->
                    val beneficiaries = accountDoc.document.beneficiariesForPayment

                    accountDoc.document = cachedDocument.document
                    accountDoc.document.beneficiariesForPayment = beneficiaries
                }
        }

        // Only the insurance amounts are recalculated, using the updated document objects.
        adapter.recalculateInsurance()
    }
}
