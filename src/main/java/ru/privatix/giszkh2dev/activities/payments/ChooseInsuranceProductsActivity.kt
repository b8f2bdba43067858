/*
 * Shows the insurance products offered for one payment document, lets the user pick one and sends
 * that choice to the server. onCreate builds the views, wires the button, parses the document from
 * the intent and then requests products for the document's period. The loaded products become
 * checkable list items, with the current choice pre-checked. The choose button is enabled only
 * while an item is checked, and it submits either for this document alone or, after a confirm
 * dialog, for the other unpaid documents of the same account too. On completion the updated
 * document is returned as JSON with result code 888 and the activity finishes.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.activities.DashboardActivity
import ru.privatix.giszkh2dev.adapters.InsuranceProductAdapter
import ru.privatix.giszkh2dev.dashboard.PermissionHelper
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.InsuranceProductItem
import ru.privatix.giszkh2dev.models.api.InsuranceProductRequest
import ru.privatix.giszkh2dev.models.api.InsuranceProductResponse
import ru.privatix.giszkh2dev.models.api.InsuranceProductsResponse
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.InsuranceProduct
import ru.privatix.giszkh2dev.models.domain.InsuranceProductChoice
import ru.privatix.giszkh2dev.repository.FileRepository
import ru.privatix.giszkh2dev.repository.InsuranceRepository
import ru.privatix.giszkh2dev.ui.showMessageDialogWithChoice
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.views.AppButton

class ChooseInsuranceProductsActivity : BaseActivity(), InsuranceProductAdapter.OnFileClickListener {

    private var toolbar: Toolbar? = null
    private var chooseButton: AppButton? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Backs the adapter and is cleared and refilled in place by rebuildItems, so it stays the same
     * list instance for the whole activity.
     */
    private var items: MutableList<InsuranceProductItem>? = null
    private var adapter: InsuranceProductAdapter? = null
    /**
     * Parsed from the intent; while it is null no products are requested and submitting only shows
     * the change-impossible message.
     */
    private var accountDocument: AccountDocument? = null
    private var isAddressType = false
    /**
     * Position of the checked item in items, or -1 when none; getOrNull turns -1 into a null
     * product ID and number in the requests.
     */
    private var selectedIndex = -1
    /**
     * Starts empty and is replaced by the server response, so a rebuild before the response
     * arrives shows an empty list.
     */
    private var insuranceProducts: List<InsuranceProduct> = ArrayList()

    /**
     * These lateinit strings are set in initViews, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleText: String
    private lateinit var multiplePdsMessage: String
    private lateinit var changeImpossibleMessage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isAppStateReady returns false, no layout, views or requests are set up.
        if (!isAppStateReady()) return
        setContentView(R.layout.activity_choose_insurance_products)
        // The order matters: chooseButton must be found before setupChooseButton attaches its
        // listener, and accountDocument must be read before loadInsuranceProducts uses it.
        initViews()
        setupChooseButton()
        readIntentExtras()
        loadInsuranceProducts()
    }

    /**
     * When requestMissing returns false, the method returns without downloading; 1043 is the
     * request code passed with the permission request.
     */
    override fun onFileSelected(fileName: String, contentGuid: String) {
        if (!PermissionHelper.requestMissing(this, PermissionHelper.getPermissions(), 1043)) {
            return
        }

        showMessageDialogWithChoice(
            getString(R.string.common_message),
            getString(R.string.save_document_message),
            R.string.save,
            R.string.cancel,
            {
                // Only the Save choice starts the download, which is identified by the "insurance"
                // category, the content GUID and the file name; on success a toast shows the saved
                // Uri.
                loadAsync(
                    FileRepository.downloadFile2("insurance", contentGuid, fileName, false),
                    object : ResponseCallback<Uri>() {
                        override fun onSuccess(fileUri: Uri?) {
                            Toast.makeText(this@ChooseInsuranceProductsActivity, getString(R.string.download_success, fileUri.toString()), Toast.LENGTH_SHORT).show()
                        }
                    }
                )
            },
            null
        )
    }

    private fun setupChooseButton() {
        chooseButton?.setOnClickListener { onChooseButtonClick(this, it) }
    }

    private fun readIntentExtras() {
        accountDocument = App.getGson().fromJson(intent.getStringExtra("EXTRA_ACCOUNT_DOCUMENT"), AccountDocument::class.java)

        // This is true only when the extra equals TYPE_ADDRESS exactly, and a missing extra gives
        // false; it decides whether a multi-document submit looks at the current address or at all
        // addresses.
        isAddressType = TYPE_ADDRESS == intent.getStringExtra("EXTRA_TYPE_ADDRESS")
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        chooseButton = findViewById(R.id.chooseButton)
        recyclerView = findViewById(R.id.insuranceProductRecyclerView)

        items = ArrayList()

        titleText = getString(R.string.choose_insurance_products_title)
        multiplePdsMessage = getString(R.string.select_insurance_for_all_documents_message)
        changeImpossibleMessage = getString(R.string.choose_insurance_products_change_impossible_074)

        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.close)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(titleText)

        // Window.statusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.gray_status_bar)
        }

        recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    private fun loadInsuranceProducts() {
        val document = accountDocument
        if (document != null) {
            // Calendar.MONTH is zero-based, so a January period is sent as month 0 together with
            // its year.
            val calendar = DateUtils.parseMonthYearSafe(document.document.period)
            val paymentDocID = document.document.paymentDocID
            val call = InsuranceRepository.getInsuranceProducts2(
                paymentDocID,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH)
            )
            loadAsync(call,
                object : ResponseCallback<InsuranceProductsResponse>() {
                    // onStart runs after the result is handled, so the list is rebuilt from the
                    // loaded insuranceProducts. The button state is then recomputed from it.
                    override fun onStart() {
                        notifyItemsRebuilt(this@ChooseInsuranceProductsActivity)
                        notifyButtonStateChanged(this@ChooseInsuranceProductsActivity)
                    }

                    // A null response leaves insuranceProducts unchanged, so the rebuilt list
                    // keeps its earlier contents, which are empty on first load.
                    override fun onSuccess(response: InsuranceProductsResponse?) {
                        response?.let {
                            insuranceProducts = it.insuranceProductsSafe
                        }
                    }
                })
        }
    }

    /**
     * The first entry of calls is always the current document's request, and both callbacks below
     * read calls[0] to decide the outcome; with isMultiplePds, one more request is added for each
     * other eligible document, and all are awaited together by Task.whenAll.
     */
    private fun submitInsuranceChoice(isMultiplePds: Boolean) {
        val document = accountDocument?.document
        // Without a document, or when its choice is not possible, nothing is sent; the user sees
        // the change-impossible message and the activity closes.
        if (document == null || !document.insuranceProductChoicePossible) {
            showMessageNoCancel(changeImpossibleMessage, R.string.common_close) { finish() }
            return
        }

        val calls = ArrayList<Task<InsuranceProductResponse>>()
        calls.add(
            InsuranceRepository.sendInsuranceProduct(
                InsuranceProductRequest()
                .setPaymentDocID(document.paymentDocID)
                .setInsuranceProductChoiceID(document.insuranceProductChoice?.insuranceProductChoiceID)
                .setInsuranceProductID(items?.getOrNull(selectedIndex)?.insuranceProduct?.insuranceProductID)
                .setInsuranceProductNumber(items?.getOrNull(selectedIndex)?.insuranceProduct?.insuranceProductNumber)
                .setLastUpdateUnixTime(document.lastUpdateUnixTimeSafe)
            ))

        if (isMultiplePds) {
            val state = App.getState()
            // The candidates are the saved unpaid documents of the current address when
            // isAddressType is set, otherwise those of every address in addressDataMap.
            val documents: MutableList<AccountDocument> = if (isAddressType) {
                ArrayList(state.currentAddressDataSafe.savedUnpaidAccountDocumentsSafe)
            } else {
                val all = ArrayList<AccountDocument>()
                for (addr in state.addressDataMap.values) {
                    all.addAll(addr.savedUnpaidAccountDocumentsSafe)
                }
                all
            }

            // Only documents whose account equals the current document's account are kept,
            // compared with equals.
            val iterator = documents.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().account != accountDocument?.account) {
                    iterator.remove()
                }
            }

            for (doc in documents) {
                // The current document is skipped by paymentDocID because calls[0] already covers
                // it. Example: three same-account documents, one being the current one and one
                // with choice not possible, add exactly one request.
                if (doc.document.insuranceProductChoicePossible && doc.document.paymentDocID != document.paymentDocID) {
                    calls.add(
                        InsuranceRepository.sendInsuranceProduct(
                            InsuranceProductRequest()
                            .setPaymentDocID(doc.document.paymentDocID)
                            .setInsuranceProductChoiceID(doc.document.insuranceProductChoice?.insuranceProductChoiceID)
                            .setInsuranceProductID(items?.getOrNull(selectedIndex)?.insuranceProduct?.insuranceProductID)
                            .setInsuranceProductNumber(items?.getOrNull(selectedIndex)?.insuranceProduct?.insuranceProductNumber)
                            .setLastUpdateUnixTime(doc.document.lastUpdateUnixTime)
                        ))
                }
            }
        }

        // The message wording is picked from the intent flag, not from isMultiplePds, so answering
        // No in the multi dialog still gets the plural wording.
        val isMultiplePdsFlag = intent.getBooleanExtra("EXTRA_IS_MULTIPLE_PDS", false)
        val call = Task.whenAll(calls)

        loadAsync(call, object : ResponseCallback<Void?>() {
            // Two known error titles get their own dialogs; any other error falls through to the
            // state of calls[0]. Every path returns true.
            override fun handleError(e: ApiException?): Boolean {
                val activity = this@ChooseInsuranceProductsActivity
                // The refresh action opens DashboardActivity if the intent names it as the initial
                // activity, otherwise PaymentsActivity, and then finishes this activity.
                if ("ParallelAccessException" == e?.titleSafe) {
                    activity.showMessageRes(
                        if (isMultiplePdsFlag) R.string.payments_error_status_already_modified else R.string.payment_error_status_already_modified_081,
                        R.string.common_refresh
                    ) {
                        val mainActivity = DashboardActivity::class.java.name
                        if (mainActivity == activity.intent.getStringExtra("EXTRA_INITIAL_ACTIVITY")) {
                            activity.startActivity(Intent(activity, DashboardActivity::class.java))
                        } else {
                            activity.startActivity(Intent(activity, PaymentsActivity::class.java))
                        }
                        activity.finish()
                    }
                    return true
                } else if ("InsuranceChargeAlreadyPaidException" == e?.titleSafe) {
                    activity.showMessageNoCancel(activity.changeImpossibleMessage, R.string.common_close) {
                        activity.finish()
                    }
                    return true
                }

                // The outcome depends only on the request for the current document
                val result0 = calls[0].result
                // If calls[0] failed, its error is shown, and an ApiException prefers its details
                // message over "title message". If there is neither a result nor an error, nothing
                // is shown and the activity stays open.
                if (result0 == null) {
                    val error = calls[0].error
                    if (error != null) {
                        var messageString = error.toString()
                        if (error is ApiException) {
                            messageString = error.detailsSafe.message ?: "${error.titleSafe} ${error.message}"
                        }
                        activity.showMessageString(messageString, R.string.common_close) {
                            activity.finish()
                        }
                    }
                } else {
                    // Once calls[0] has a result, this counts as success even if requests for
                    // other documents failed.
                    result0.paymentDocument?.let { updatedDoc ->
                        accountDocument?.document = updatedDoc
                    }
                    if (document.insuranceProductChoice == null) {
                        document.insuranceProductChoice = InsuranceProductChoice()
                    }
                    accountDocument?.document?.let {
                        // Result code 888 carries the payment document as JSON under
                        // EXTRA_PAYMENT_DOCUMENT.
                        activity.setResult(888, Intent().putExtra("EXTRA_PAYMENT_DOCUMENT", App.getGson().toJson(it)))
                    }
                    activity.finish()
                }
                return true
            }

            // This is the same completion as the success branch of handleError: take the returned
            // document, set the result and finish.
            override fun onSuccess(aVoid: Void?) {
                val activity = this@ChooseInsuranceProductsActivity
                calls[0].result?.paymentDocument?.let { updatedDoc ->
                    accountDocument?.document = updatedDoc
                }
                if (document.insuranceProductChoice == null) {
                    document.insuranceProductChoice = InsuranceProductChoice()
                }
                accountDocument?.document?.let {
                    activity.setResult(888, Intent().putExtra("EXTRA_PAYMENT_DOCUMENT", App.getGson().toJson(it)))
                }
                activity.finish()
            }
        })
    }

    /**
     * Example: with items [unchecked, checked, checked], selectedIndex becomes 1. If no item is
     * checked, selectedIndex keeps its previous value.
     */
    private fun selectFirstChecked() {
        val size = items?.size ?: 0
        for (i in 0 until size) {
            if (items?.getOrNull(i)?.isChecked == true) {
                selectedIndex = i
                return
            }
        }
    }

    /**
     * The button is enabled when any item is checked; an empty list leaves it disabled.
     */
    private fun updateButtonState() {
        val size = items?.size ?: 0
        var hasChecked = false
        for (i in 0 until size) {
            if (items?.getOrNull(i)?.isChecked == true) {
                hasChecked = true
                break
            }
        }
        chooseButton?.isEnabled = hasChecked
    }

    /**
     * An item is pre-checked when its product number matches the document's current choice. A null
     * current choice checks nothing, and a new adapter is created on every call.
     */
    private fun rebuildItems() {
        items?.clear()
        val currentChoiceNumber = accountDocument?.document?.insuranceProductChoice?.insuranceProduct?.insuranceProductNumber
        for (product in insuranceProducts) {
            val item = InsuranceProductItem(product)
            if (currentChoiceNumber != null && currentChoiceNumber == product.insuranceProductNumber) {
                item.isChecked = true
            }
            items?.add(item)
        }

        adapter = InsuranceProductAdapter(this, items, object : InsuranceProductAdapter.OnItemClickListener {
            // Single selection: with selectedIndex 1, a tap at position 3 unchecks item 1, checks
            // item 3 and sets selectedIndex to 3, then refreshes the whole list and the button.
            override fun onItemClick(view: View, position: Int) {
                val activity = this@ChooseInsuranceProductsActivity
                if (activity.selectedIndex != -1) {
                    activity.items?.getOrNull(activity.selectedIndex)?.isChecked = false
                }
                activity.items?.getOrNull(position)?.isChecked = true
                activity.selectedIndex = position
                activity.adapter?.notifyDataSetChanged()
                activity.updateButtonState()
            }
        })

        recyclerView?.adapter = adapter
        // This syncs selectedIndex with the pre-checked item, so pressing choose without tapping
        // resends the current choice.
        selectFirstChecked()
    }

    companion object {
        private val TYPE_ADDRESS = "TYPE_ADDRESS"

        private fun notifyButtonStateChanged(activity: ChooseInsuranceProductsActivity) {
            activity.updateButtonState()
        }

        private fun notifyItemsRebuilt(activity: ChooseInsuranceProductsActivity) {
            activity.rebuildItems()
        }

        /**
         * Both answers of the multi-document dialog submit. Yes includes the account's other
         * documents, and No sends only the current one.
         */
        private fun onChooseButtonClick(activity: ChooseInsuranceProductsActivity, view: View) {
            if (activity.intent.getBooleanExtra("EXTRA_IS_MULTIPLE_PDS", false)) {
                activity.showConfirmDialogRes(activity.multiplePdsMessage, R.string.common_yes, R.string.common_no, { onMultiplePdsYes(activity) }, { onMultiplePdsNo(activity) })
            } else {
                activity.submitInsuranceChoice(false)
            }
        }

        private fun onMultiplePdsYes(activity: ChooseInsuranceProductsActivity) {
            activity.submitInsuranceChoice(true)
        }

        private fun onMultiplePdsNo(activity: ChooseInsuranceProductsActivity) {
            activity.submitInsuranceChoice(false)
        }
    }
}
