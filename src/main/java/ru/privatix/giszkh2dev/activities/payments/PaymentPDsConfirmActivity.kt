/*
 * Confirms payment of several account documents at once, either for one address or for all, and
 * sends them as one payment request. onCreate reads the EXTRA_TYPE flag and a JSON list of account
 * documents, titles the toolbar by that flag and shows the documents in a list whose items open
 * PaymentInfoActivity. The pay button maps every document to a request entry in
 * buildPaymentDocuments and passes the list to submitPayments. On success, that opens
 * PaymentWebActivity with request code 222 in the address case and 111 otherwise. Errors are
 * sorted first by detail code and then by title, and any result from the payment page is forwarded
 * to the caller before this screen closes.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.reflect.TypeToken
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.PaymentAnalytics
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.PaymentDocumentAdapter
import ru.privatix.giszkh2dev.databinding.ActivityPaymentPdsConfirmBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.BeneficiarySum
import ru.privatix.giszkh2dev.models.api.PaymentPaymentDocument
import ru.privatix.giszkh2dev.models.api.PaymentResponse
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.repository.PaymentApi
import ru.privatix.giszkh2dev.utils.FieldUtils

class PaymentPDsConfirmActivity: BaseActivity() {
    private val binding: ActivityPaymentPdsConfirmBinding by viewBinding(ActivityPaymentPdsConfirmBinding::bind)

    /**
     * True only when EXTRA_TYPE is TYPE_ADDRESS; it picks the toolbar title and the request code
     * for the payment page.
     */
    private var addressType = false
    private lateinit var itemsList: List<AccountDocument>

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before setContentView when isAppStateReady is false, so no views, items or
        // listeners are set up.
        if (!isAppStateReady()) return

        setContentView(R.layout.activity_payment_pds_confirm)

        addressType = "TYPE_ADDRESS" == intent.getStringExtra("EXTRA_TYPE")
            // A missing extra gives an empty list instead of a parse of null; the TypeToken
            // subclass keeps the AccountDocument element type for Gson.
            itemsList = intent.getStringExtra("EXTRA_ACCOUNT_DOCUMENTS")?.let {
                App.getGson().fromJson<List<AccountDocument>>(
                    it,
                    AccountDocumentListType().type
                )
            } ?: emptyList()

        setSupportActionBar(binding.toolbar)

        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.back_arrow)

            it.setDisplayHomeAsUpEnabled(true)
            // The title is written into a separate toolbarTitle view, and only when an action bar
            // exists.
            binding.toolbarTitle.text = getString(
                if (addressType) R.string.payments_confirm_type_address else R.string.payments_confirm_type_all)
        }

        binding.payButton.setOnClickListener  {
            // Request entries are rebuilt from itemsList on each tap.
            submitPayments(buildPaymentDocuments(itemsList))
        }

        setupAccountList()
    }

    private fun setupAccountList() {
        with(binding) {
            recycler.layoutManager = LinearLayoutManager(this@PaymentPDsConfirmActivity)
            PaymentDocumentAdapter(
                this@PaymentPDsConfirmActivity,
                itemsList,
                object : PaymentDocumentAdapter.ClickListener {
                    override fun onDocumentClick(document: AccountDocument) {
                        // Opens the details for the tapped document, passing it as JSON plus its
                        // totalWithDebtAndAdvance as a separate extra.
                        startActivity(
                            Intent(this@PaymentPDsConfirmActivity, PaymentInfoActivity::class.java)
                                .putExtra("EXTRA_ACCOUNT_DOCUMENT",
                                    App.getGson().toJson(document))
                                .putExtra("EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE", document.document.totalWithDebtAndAdvance)
                        )
                    }
                }).let {
                recycler.adapter = it
            }
        }
    }

    private fun submitPayments(data: List<PaymentPaymentDocument>) {
        loadAsync(PaymentApi.requestPayment(data), object : ResponseCallback<PaymentResponse>() {
            override fun onSuccess(data: PaymentResponse?) {
                // With no response or URL, an empty EXTRA_URL is sent. The request code records
                // which mode started the page, though onActivityResult forwards any result
                // whatever the code.
                startActivityForResult(
                    Intent(this@PaymentPDsConfirmActivity, PaymentWebActivity::class.java)
                        .putExtra("EXTRA_URL", data?.paymentURL ?: ""),
                    if (addressType) {
                        222
                    } else {
                        111
                    })
            }

            override fun handleError(error: ApiException?): Boolean {
                if (error != null) {
                    // Detail code INT025001 is checked before the title-based handling. A null
                    // error shows nothing, and true is returned in every case.
                    if ("INT025001" == error.detailsSafe.code) {
                        showMessageNoCancel(
                            getString(R.string.payment_error_wrong_payment_details),
                            R.string.common_close, null
                        )
                    } else {
                        // Calls the activity's two-argument handleError with the whole request
                        // list, whose size chooses between singular and plural messages.
                        handleError(error, data)
                    }
                }
                return true
            }

        })
    }

    private fun buildPaymentDocuments(itemsList: List<AccountDocument>): List<PaymentPaymentDocument> {
        return itemsList.map {
            // Each document gives one entry: its ID, its result amount formatted as an integer
            // (getResultAmountSafe receives the document's acquiringMinimalPaymentSum), its update
            // time, and one BeneficiarySum per beneficiary for payment carrying that beneficiary's
            // receiver remainder.
            PaymentPaymentDocument(
                it.document.paymentDocID,
                FieldUtils.formatInteger(
                    it.document.getResultAmountSafe(
                        it.acquiringMinimalPaymentSum)
                ),
                it.document.lastUpdateUnixTime,
                it.document.beneficiariesForPayment.map { beneficiary ->
                    BeneficiarySum(beneficiary.beneficiaryIDSafe, beneficiary.receiverRemainder)
                })
            }
    }

    private fun handleError(error: ApiException, data: List<PaymentPaymentDocument>) {
        // loads the PaymentAnalytics object; the value is not used
        PaymentAnalytics
        when (error.titleSafe) {
            "PaymentDocumentInsuranceProductNotSetException" -> {
                // Missing insurance product: yes sets result 999 and closes, while no closes
                // without setting a result. The text depends on whether more than one document was
                // sent.
                showConfirmDialogRes(
                    getString(if (data.size > 1)
                                    R.string.payment_documents_not_selected_product_message
                                else
                                    R.string.payment_options_not_selected_product_message),
                    R.string.common_yes, R.string.common_no,
                    Runnable {
                        setResult(999)
                        finish()
                    }, Runnable { finish() }
                )
            }
            "FieldValidationException" -> {
                showMessageRes(R.string.payment_error_wrong_payment_details, R.string.common_close)
            }
            "ParallelAccessException" -> {
                // Parallel change: refresh sets result 2000 and closes, showing the plural message
                // when several documents were sent.
                showMessageRes(
                    if (data.size > 1)
                        R.string.payments_error_status_already_modified
                                else
                        R.string.payment_error_status_already_modified_081,
                    R.string.common_refresh
                ) {
                    setResult(2000)
                    finish()
                }
            }
            "OrderSumIsLessThanMinimalPaymentSumException" -> {
                // The minimum sum in the message comes from the app state's acquiring agreement,
                // not from the documents.
                showMessageNoCancel(
                    getString(R.string.payment_error_options_sum_less_than_minimum,
                        FieldUtils.formatAmount(App.getState().acquiringAgreement.minimalPaymentSumSafe)),
                        R.string.common_close, null
                )
            }
            else -> showMessageRes(R.string.common_pay_error, R.string.common_close)
        }
    }

    private class AccountDocumentListType : TypeToken<List<AccountDocument>?>() // преобразование в List<AccountDocument> для gson

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * Whatever the request code, the returned result code becomes this activity's result and
         * the screen goes back, so a code such as 2000 reaches the caller.
         */
        setResult(resultCode)
        onBackPressed()
    }

}
