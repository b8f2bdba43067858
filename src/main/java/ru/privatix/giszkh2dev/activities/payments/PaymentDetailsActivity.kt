/*
 * Shows one payment document, passed in as JSON, in two tabs: the services with their charges, and
 * the invoices. Each tab loads its list the first time it is selected; while a list field is still
 * null, selecting that tab again retries the load. Services and charge details are fetched in
 * parallel and merged by service ID, then handed to the adapter with a header and sub-header rows.
 * The pay button runs a possibility check, which may ask the user before retrying, and then opens
 * the payment options for a result. That result either closes this screen or replaces the document
 * in place.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.PaymentDetailsAdapter
import ru.privatix.giszkh2dev.adapters.PaymentDetailsAdapter2
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.databinding.ActivityPaymentDetailsBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.misc.setCancelledAsync
import ru.privatix.giszkh2dev.misc.setResultAsync
import ru.privatix.giszkh2dev.models.PaymentDetailsHeader
import ru.privatix.giszkh2dev.models.PaymentDetailsSubHeader
import ru.privatix.giszkh2dev.models.api.InvoicesResponse
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.BeneficiaryServices
import ru.privatix.giszkh2dev.models.domain.Invoice
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType
import ru.privatix.giszkh2dev.models.domain.Service
import ru.privatix.giszkh2dev.models.domain.ServiceChargeDetails
import ru.privatix.giszkh2dev.repository.InvoiceRepository
import ru.privatix.giszkh2dev.repository.PaymentDocumentRepository
import ru.privatix.giszkh2dev.repository.PaymentApi
import ru.privatix.giszkh2dev.repository.ServicesApi
import ru.privatix.giszkh2dev.ui.showMessageWithActions
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FormatUtils
import ru.privatix.giszkh2dev.utils.PaymentErrorMessages
import ru.privatix.giszkh2dev.views.AppTabView

class PaymentDetailsActivity : BaseActivity() {

    private val binding by viewBinding(ActivityPaymentDetailsBinding::bind)
    /**
     * Deserialized from the intent in initViews and replaced in onActivityResult when the payment
     * screen returns an updated document.
     */
    private lateinit var accountDocument: AccountDocument
    /**
     * Set from the status extra; it drives the header style, the extra paid row, pay-button
     * visibility and which invoices count toward the invoices header sum.
     */
    private var isPaid = false
    private lateinit var nothingFoundText: String
    private lateinit var servicesAdapter: PaymentDetailsAdapter2
    private lateinit var invoicesAdapter: PaymentDetailsAdapter
    /**
     * For this field and the next, null means not loaded yet; the tab listener reloads a tab whose
     * field is still null.
     */
    private var beneficiaryServices: List<BeneficiaryServices>? = null
    private var invoices: List<Invoice>? = null
    /**
     * Filled by the second parallel request and merged into beneficiaryServices once both requests
     * finish.
     */
    private var chargeDetails: List<ServiceChargeDetails>? = null
    /**
     * Assigned in onCreateOptionsMenu; downloadDocument's error handler hides this item.
     */
    private lateinit var detailsItem: MenuItem

    /**
     * The next three fields are copied from the services response and start as empty strings;
     * buildSubHeaders formats them, and the last one is also sent to the info screen.
     */
    private var subsidiesSum: String? = ""
    private var totalSum: String? = ""
    private var totalWithDebtAndAdvance: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On this early return no layout is set and initViews does not run.
        if (!isAppStateReady()) return

        // The view binding delegate binds to this layout, so it must be set before initViews
        // touches binding.
        setContentView(R.layout.activity_payment_details)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.payment_details, menu)
        detailsItem = menu.findItem(R.id.action_info)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_info -> {
                // totalWithDebtAndAdvance is still an empty string here until the services
                // response has arrived.
                startActivity(Intent(this, PaymentInfoActivity::class.java)
                        .putExtra(EXTRA_ACCOUNT_DOCUMENT, App.getGson().toJson(accountDocument))
                        .putExtra(EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE, totalWithDebtAndAdvance))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /*******************/
    /* Local functions */
    /*******************/

    private fun initViews() {
        // Both the document and the paid flag come only from intent extras; paid means the status
        // extra equals STATUS_PAID exactly.
        accountDocument = App.getGson().fromJson(intent.getStringExtra(EXTRA_ACCOUNT_DOCUMENT), AccountDocument::class.java)
        isPaid = intent.getStringExtra(EXTRA_DOCUMENT_STATUS) == STATUS_PAID
        nothingFoundText = getString(R.string.invoices_nothing_found)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            title = accountDocument.document.organizationNameSafe
        }

        binding.payButton.setOnClickListener { startPayment() }

        // setupTabs selects tab 0 at its end, which can start loading data into the adapters, so
        // both adapters are created first.
        setupServicesList()
        setupInvoicesList()
        setupTabs()
    }

    private fun setupInvoicesList() {
        // Tapping an invoice opens its details with the invoice as JSON and the document's
        // orderInProcess flag.
        invoicesAdapter = PaymentDetailsAdapter(this, object : PaymentDetailsAdapter.OnInvoiceClickListener {
            override fun onInvoiceClick(invoice: Invoice) {
                startActivity(Intent(this@PaymentDetailsActivity, InvoiceInfoActivity::class.java)
                        .putExtra(EXTRA_INVOICE, App.getGson().toJson(invoice))
                        .putExtra(EXTRA_HAS_AMOUNT_IN_PROGRESS, accountDocument.document.orderInProcess))
            }
        })
        binding.invoicesListView.apply {
            addItemDecoration(DividerItemDecoration(this@PaymentDetailsActivity, RecyclerView.VERTICAL))
            layoutManager = LinearLayoutManager(this@PaymentDetailsActivity)
            adapter = invoicesAdapter
        }
    }

    /**
     * The services adapter is built with the document type; taps on a service go to
     * openServiceDetails, and the menu action leads to the PDF download.
     */
    private fun setupServicesList() {
        val paymentDocumentType = accountDocument.document.paymentDocumentTypeSafe
        val paymentDetailsCallback = object : PaymentDetailsAdapter2.PaymentDetailsCallback {
            override fun onServiceSelected(service: Service) {
                openServiceDetails(service)
            }

            override fun onMenuClick() {
                // When requestMissing returns true, the save prompt is shown at once; otherwise
                // onRequestPermissionsResult shows the same prompt if the permissions are then
                // held.
                if (PermissionHelper.requestMissing(this@PaymentDetailsActivity, PermissionHelper.getPermissions(), REQUEST_SETTINGS)) {
                    showMessageWithActions(
                            message = getString(R.string.save_document_message),
                            positiveLabel = R.string.save,
                            negativeLabel = R.string.cancel,
                            callback = { downloadDocument() }
                    )
                }
            }
        }

        servicesAdapter = PaymentDetailsAdapter2(this, paymentDocumentType, paymentDetailsCallback)
        binding.servicesListView.apply {
            addItemDecoration(DividerItemDecoration(this@PaymentDetailsActivity, RecyclerView.VERTICAL))
            layoutManager = LinearLayoutManager(this@PaymentDetailsActivity)
            adapter = servicesAdapter
        }
    }

    private fun setupTabs() {
        binding.tabView.apply {
            setOnTabSelectedListener(object : AppTabView.OnTabSelectedListener {
                override fun onTabSelected(tab: Int) {
                    // Tab 0 shows the services layout and tab 1 the invoices list; only one is
                    // visible at a time.
                    binding.servicesLayout.isVisible = tab == 0
                    binding.invoicesListView.isVisible = tab == 1

                    // A null list starts a load, while a list that is already present only
                    // refreshes the empty state. For example, the first visit to tab 1 loads
                    // invoices, and later visits just recheck emptiness.
                    if (tab == 0 && beneficiaryServices == null) {
                        loadServicesAndCharges()
                    } else if (tab == 0 && beneficiaryServices != null) {
                        updateEmptyState(tab)
                    } else if (tab == 1 && invoices == null) {
                        loadInvoices()
                    } else if (tab == 1 && invoices != null) {
                        updateEmptyState(tab)
                    }
                }
            })

            selectTab(0, true)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun updateEmptyState(selected: Int) {
        // Tab 1 with no invoices and a working network shows the nothing-found text.
        val isEmpty = if (selected == 1 && isEmptyList(invoices) && FileUtils.isNetworkAvailable(this)) {
            binding.alertBinding.alertText.text = nothingFoundText
            true
        } else if (selected == 0 && isEmptyList(beneficiaryServices) || !FileUtils.isNetworkAvailable(this)) {
            binding.alertBinding.alertText.text = noDataText
            true
        } else {
            false
        }

        binding.alertBinding.alertLayout.isVisible = isEmpty
        // The pay button is hidden for a paid document and whenever the alert is shown.
        binding.payButton.isVisible = !isPaid && !isEmpty
    }

    private fun isEmptyList(list: List<*>?): Boolean {
        // A null list, meaning not loaded, counts as empty just like a list with no items.
        return list == null || list.isEmpty()
    }

    private fun startPayment() {
        // The first check uses the accrued total with the flag set to true;
        // checkPaymentPossibility may replace it with a second request using the plain amount and
        // false.
        val request = PaymentApi.requestMultiplePaymentPossibility(
                accountDocument.document.totalAccuredSafe,
                accountDocument.document,
                accountDocument.document.beneficiariesSafe,
                true
        )
        val checkedRequest = checkPaymentPossibility(request)
        loadAsync(checkedRequest, object : ResponseCallback<MultipleBeneficiariesPaymentPossibilityResponse>() {
            override fun onSuccess(response: MultipleBeneficiariesPaymentPossibilityResponse?) {
                // Errors are checked in order: the first error in the response, then the
                // minimum-sum check. Only when both pass does the payment options screen open.
                val firstPaymentError = PaymentErrorMessages.getFirstPaymentError(this@PaymentDetailsActivity, response)
                var errorMessage = firstPaymentError

                if (errorMessage == null) {
                    val canPay = PaymentErrorMessages.filterPayableBeneficiaries(accountDocument)

                    if (!canPay)
                        // filterPayableBeneficiaries returning false turns into the
                        // minimum-payment message, which includes acquiringMinimalPaymentSum.
                        errorMessage = getString(R.string.payment_error_options_sum_less_than_minimum, accountDocument.acquiringMinimalPaymentSum.toString())
                }

                if (errorMessage == null) {
                    // The document travels as JSON; the outcome comes back to onActivityResult
                    // under REQUEST_PAYMENT.
                    startActivityForResult(Intent(this@PaymentDetailsActivity, PaymentOptionsActivity::class.java)
                            .putExtra(EXTRA_PAYMENT_ITEM, App.getGson().toJson(accountDocument, AccountDocument::class.java)), REQUEST_PAYMENT)
                } else {
                    showMessageNoCancel(errorMessage, R.string.common_close, null)
                }
            }
        })
    }

    private fun openServiceDetails(service: Service) {
        // A service with chargeCause is sent whole and is checked first, so it opens even without
        // charge details. Otherwise missing chargesDetails is logged and shown as a system error,
        // and existing ones are sent on their own.
        when {
            service.chargeCause != null ->
                startActivity(Intent(this, PaymentServiceDetailsActivity::class.java)
                        .putExtra(EXTRA_SERVICE, service))
            service.chargesDetails == null -> {
                FileUtils.logParams("Service details (guid: ${service.serviceID}) is null!")
                showSystemError(null)
            }
            else -> startActivity(Intent(this, PaymentServiceDetailsActivity::class.java)
                    .putExtra(EXTRA_SERVICE_CHARGE_DETAILS, service.chargesDetails))
        }
    }

    /********************/
    /* Network requests */
    /********************/


    private fun loadServicesAndCharges() {
        // Both requests start at once; each continuation stores its part of the response in
        // fields. A null response leaves the matching field null.
        val tasks = listOf(
                ServicesApi.requestServices(accountDocument.document).continueWith { task ->
                    val response = task.result

                    beneficiaryServices = response?.beneficiaryServicesSafe
                    subsidiesSum = response?.subsidiesCompensationsAndOtherSocialSupportMeasures
                    totalSum = response?.total
                    totalWithDebtAndAdvance = response?.totalWithDebtAndAdvance
                },
                ServicesApi.requestServiceDetails(accountDocument.document).continueWith { task ->
                    val response = task.result
                    chargeDetails = response?.serviceChargeDetailsList
                })

        // whenAll finishes after both tasks; makeVoid drops the result list, since the data is
        // already in the fields.
        val requestCall = Task.whenAll(tasks)
        loadAsync(requestCall.makeVoid(), object : ResponseCallback<Void>() {
            override fun onStart() {
                updateEmptyState(binding.tabView.getSelectedTab())
            }

            override fun onSuccess(v: Void?) {
                // Without a services list no merge or header update happens, and the next switch
                // to tab 0 reloads. Without charge details the services are shown without them.
                val servicesList = beneficiaryServices ?: return
                val chargesList = chargeDetails.orEmpty()
                // For each beneficiary group, services whose serviceID matches a charge detail's
                // guid get that detail and move to the front in charge-detail order. Unmatched
                // services follow in their original order. For example, services [A, B, C] with
                // charges [C, A] become [C, A, B].
                for (services in servicesList) {
                    val servicesInfo = services.services.toMutableList()
                    val mapedServicesList = mutableListOf<Service>()
                    for (chargeInfo in chargesList) {
                        val service = servicesInfo.firstOrNull { it.serviceID == chargeInfo.guid }
                        if (service != null) {
                            service.chargesDetails = chargeInfo
                            mapedServicesList.add(service)
                            // Removing the matched service means a second charge detail with the
                            // same guid can only attach to another service that has that ID.
                            servicesInfo.remove(service)
                        }
                    }
                    mapedServicesList.addAll(servicesInfo)
                    services.services = mapedServicesList
                }

                updateServicesHeader()
            }
        })
    }

    private fun checkPaymentPossibility(task: Task<MultipleBeneficiariesPaymentPossibilityResponse>)
            : Task<MultipleBeneficiariesPaymentPossibilityResponse> {

        // This runs on the UI thread because it may show a dialog. Without a beneficiary error
        // message the original task is returned unchanged.
        return task.continueWithTask(Continuation { t ->
            val beneficiaries = accountDocument.document.beneficiaries
            val response = t.result

            val kbkOktmoObkErrorMessage = PaymentErrorMessages.buildBeneficiaryErrorMessage(
                    this,
                    "KBK_OKTMO_OBK_EMPTY_ERROR",
                    beneficiaries,
                    response)

            if (kbkOktmoObkErrorMessage != null) {
                // The source's result is itself a task: Yes sets it to the retry request and No
                // cancels it, so the chain waits for the user's answer.
                val source = TaskCompletionSource<Task<MultipleBeneficiariesPaymentPossibilityResponse>>()
                val nextRequest = PaymentApi.requestMultiplePaymentPossibility(
                        accountDocument.document.amountSafe,
                        accountDocument.document,
                        accountDocument.document.beneficiariesSafe,
                        false
                )

                showConfirmDialogRes(kbkOktmoObkErrorMessage,
                        R.string.common_yes,
                        R.string.common_no,
                        source.setResultAsync(nextRequest),
                        source.setCancelledAsync())

                // onSuccessTask unwraps the nested task, so the caller gets the retry's response.
                // If the user declines, the cancellation passes on and the caller's onSuccess
                // never runs.
                return@Continuation source.task.onSuccessTask { it.result }
            }

            t
        }, Task.UI_THREAD_EXECUTOR)
    }

    private fun loadInvoices() {
        val paymentDocID: String? = accountDocument.document.paymentDocID
        // Without a document ID no request is made and invoices stays null, so each later switch
        // to tab 1 calls this again.
        if (paymentDocID == null) return

        val requestApi = InvoiceRepository.getInvoices2(paymentDocID)
        loadAsync(requestApi, object : ResponseCallback<InvoicesResponse>() {

            override fun onStart() {
                updateEmptyState(binding.tabView.getSelectedTab())
            }

            override fun onSuccess(response: InvoicesResponse?) {
                // A null response leaves invoices null, so the header below shows a zero sum and
                // the tab reloads on its next selection.
                invoices = response?.invoicesSafe
                updateInvoicesHeader()
            }
        })
    }

    private fun downloadDocument() {
        val requestApi = PaymentDocumentRepository.downloadPaymentDocumentPdf2(accountDocument.document)
        loadAsync(requestApi, object : ResponseCallback<Uri>() {
            // A failed download replaces the screen with an alert, hides the tabs and the info
            // menu item, and returns false.
            override fun handleError(error: ApiException?): Boolean {
                binding.alertBinding.alertLayout.visibility = View.VISIBLE
                binding.alertBinding.alertText.text = getString(R.string.there_is_not_found_message_006)
                binding.tabView.visibility = View.GONE
                detailsItem.isVisible = false
                return false
            }

            override fun onSuccess(uri: Uri?) {
                super.onSuccess(uri)
                // The toast shows the saved file's URI.
                Toast.makeText(this@PaymentDetailsActivity, getString(R.string.download_success, uri.toString()), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun updateInvoicesHeader() {
        val accountNumber = accountDocument.account.accountNumber ?: ""
        val invoices = invoices ?: mutableListOf()

        // The adapter receives the field itself, which may be null, while the sum uses the local
        // non-null copy; the this@ qualifier is needed because the local name shadows the field.
        invoicesAdapter.setItems(this@PaymentDetailsActivity.invoices, buildHeader(accountNumber, FieldUtils.formatAmount(sumReminderTotal(invoices))))
    }

    private fun updateServicesHeader() {
        // The header shows the document's paid sum, not a figure taken from the services response.
        val list = beneficiaryServices ?: mutableListOf()
        val accountNumber = accountDocument.account.accountNumber ?: ""

        val header = buildHeader(accountNumber, FieldUtils.formatAmount(accountDocument.document.paidSumSafe))
        servicesAdapter.setData(list, header, buildSubHeaders(accountDocument.document))
    }

    private fun sumReminderTotal(list: List<Invoice>): Double {
        return list
                .filter { invoice -> invoice.reminderStatus == "PROCESSED" || !isPaid && invoice.reminderStatus == "NEW" }
                .fold(0.0) { acc, invoice -> acc + invoice.reminderTotalSafe }
    }

    private fun buildHeader(accountNumber: String, paidSum: String?): PaymentDetailsHeader {
        // The two headers differ only in status pattern, icon and isPayed; both wrap the formatted
        // string with Money.format.
        return if (isPaid) {
            PaymentDetailsHeader(
                    accountResultText = getString(R.string.payment_details_account_number, accountNumber),
                    statusText = Money.format(this, getString(R.string.payment_details_paid_pattern, paidSum)),
                    iconRes = R.drawable.check,
                    isPayed = true
            )
        } else {
            PaymentDetailsHeader(
                    accountResultText = getString(R.string.payment_details_account_number, accountNumber),
                    statusText = Money.format(this, getString(R.string.payment_details_partly_paid_pattern, paidSum)),
                    iconRes = R.drawable.watch,
                    isPayed = false
            )
        }
    }

    private fun buildSubHeaders(document: PaymentDocument): List<PaymentDetailsSubHeader> {
        val list = mutableListOf<PaymentDetailsSubHeader>()

        // The green paid row comes first and appears only for paid documents.
        if (isPaid) {
            list.add(PaymentDetailsSubHeader(
                    getString(R.string.payment_details_paid),
                    getString(R.string.common_roubles, FieldUtils.formatAmount(document.paidSumSafe)),
                    customTextColor = ContextCompat.getColor(this, R.color.zkh_green)
            ))
        }

        // The paid amount and the last payment date are always present; a missing date shows a
        // placeholder text instead.
        list.add(PaymentDetailsSubHeader(
                getString(R.string.payment_details_sub_header_paid),
                Money.format(this, getString(R.string.common_roubles, FieldUtils.formatAmount(document.paidSafe)))
        ))

        list.add(PaymentDetailsSubHeader(
                getString(R.string.payment_details_sub_header_last_payment_date),
                if (document.lastPaymentDate.isNullOrEmpty())
                    getString(R.string.payment_details_sub_header_last_payment_date_empty)
                else
                    document.lastPaymentDate!!
        ))

        // DEBT documents stop here with two or three rows. Other types add received-before,
        // optional debt and advance, subsidies, total and an optional total with debt and advance.
        // For example, an unpaid non-DEBT document with all optional values has eight rows.
        if (document.paymentDocumentTypeSafe != PaymentDocumentType.DEBT) {
            list.add(PaymentDetailsSubHeader(
                    getString(R.string.payment_details_sub_header_received_before),
                    if (document.periodPaymentsRegistration.isNullOrEmpty())
                        getString(R.string.payment_details_date_not_set)
                    else
                        getString(R.string.payment_details_include_payment_date, document.periodPaymentsRegistration)
            ))

            if (document.previousPeriodDebts != null) {
                list.add(PaymentDetailsSubHeader(
                        getString(R.string.payment_details_sub_header_debt),
                        Money.format(this, getString(R.string.common_roubles, FieldUtils.formatAmount(document.previousPeriodDebtsSafe)))
                ))
            }

            if (document.beginningPeriodAdvance != null) {
                list.add(PaymentDetailsSubHeader(
                        getString(R.string.payment_details_sub_header_remainder),
                        Money.format(this, getString(R.string.common_roubles, FieldUtils.formatAmount(document.beginningPeriodAdvanceSafe)))
                ))
            }

            // Subsidies, total and total-with-debt come from the services response fields, which
            // are empty strings until that load has finished.
            list.add(PaymentDetailsSubHeader(
                    getString(R.string.payment_details_sub_header_subsidiesCompensationsAndOtherSocialSupportMeasures),
                    Money.format(this, getString(R.string.common_roubles, FormatUtils.normalizeAmount(subsidiesSum)))
            ))

            list.add(PaymentDetailsSubHeader(
                    getString(R.string.payment_details_sub_header_total),
                    Money.format(this, getString(R.string.common_roubles, FormatUtils.normalizeAmount(totalSum)))
            ))

            if (document.useTotalWithDebtAndAdvance) {
                list.add(PaymentDetailsSubHeader(
                        getString(R.string.payment_details_sub_header_totalWithDebtAndAdvance),
                        Money.format(this, getString(R.string.common_roubles, FormatUtils.normalizeAmount(totalWithDebtAndAdvance)))
                ))
            }
        }

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_PAYMENT -> when (resultCode) {
                // The reload request is passed up to the caller and this screen closes.
                RESULT_NEED_RELOAD -> {
                    setResult(RESULT_NEED_RELOAD)
                    finish()
                }
                RESULT_RELOAD_PARENT_PARCEL -> {
                    // The caller is still told to reload, but this screen stays open: the document
                    // is replaced from the returned JSON and the services header and sub-headers
                    // are rebuilt.
                    setResult(RESULT_NEED_RELOAD)
                    val updatedBeneficiaries = App.getGson().fromJson(data?.getStringExtra(EXTRA_PAYMENT_DOCUMENT), PaymentDocument::class.java)
                    accountDocument.document = updatedBeneficiaries
                    updateServicesHeader()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The request code and grant results are not checked; only whether all the listed
        // permissions are now held.
        if (PermissionHelper.hasPermissions(this, PermissionHelper.getPermissions())) {
            showMessageWithActions(
                    message = getString(R.string.save_document_message),
                    positiveLabel = R.string.save,
                    negativeLabel = R.string.cancel,
                    callback = { downloadDocument() }
            )
        } else {
            Toast.makeText(this, getString(R.string.permissions_external_storage_denied), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Intent extra keys shared with the screens opened from here and with the screen that
         * starts this one.
         */
        const val EXTRA_ACCOUNT_DOCUMENT = "EXTRA_ACCOUNT_DOCUMENT"
        const val EXTRA_DOCUMENT_STATUS = "EXTRA_DOCUMENT_STATUS"
        const val STATUS_PAID = "STATUS_PAID"
        const val EXTRA_INVOICE = "EXTRA_INVOICE"
        const val EXTRA_HAS_AMOUNT_IN_PROGRESS = "EXTRA_HAS_AMOUNT_IN_PROGRESS"
        const val EXTRA_PAYMENT_ITEM = "EXTRA_PAYMENT_ITEM"
        const val EXTRA_PAYMENT_DOCUMENT = "EXTRA_PAYMENT_DOCUMENT"
        const val EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE = "EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE"
        const val EXTRA_SERVICE = "EXTRA_SERVICE"
        const val EXTRA_SERVICE_CHARGE_DETAILS = "EXTRA_SERVICE_CHARGE_DETAILS"

        /**
         * REQUEST_PAYMENT tags the payment options result, and REQUEST_SETTINGS is passed with the
         * permission request. The two RESULT codes are the ones onActivityResult handles.
         */
        const val REQUEST_PAYMENT = 111
        const val REQUEST_SETTINGS = 1043
        const val RESULT_RELOAD_PARENT_PARCEL = 888
        const val RESULT_NEED_RELOAD = 2000
    }
}
