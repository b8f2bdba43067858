/*
 * Shows a confirmation screen for paying one payment document split across beneficiaries, then
 * sends the payment request and opens the payment page. onCreate decodes the document and the
 * per-beneficiary sums from JSON intent extras, pairs each sum with its beneficiary for the list
 * adapter, and wires the pay button to submitPayment. submitPayment builds a single request entry
 * and, on success, starts PaymentWebActivity with request code 111. onActivityResult turns a 2000
 * result from that screen into this activity's own 2000 result. Both lateinit fields are set in
 * onCreate before the pay button can be tapped.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.reflect.TypeToken
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.BeneficiaryConfirmAdapter
import ru.privatix.giszkh2dev.databinding.ActivityPaymentPdConfirmBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.BeneficiarySum
import ru.privatix.giszkh2dev.models.api.PaymentPaymentDocument
import ru.privatix.giszkh2dev.models.api.PaymentResponse
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.repository.PaymentApi
import ru.privatix.giszkh2dev.utils.FieldUtils

class PaymentPDConfirmActivity : BaseActivity() {
    private val binding: ActivityPaymentPdConfirmBinding by viewBinding(ActivityPaymentPdConfirmBinding::bind)

    /**
     * Decoded from EXTRA_PAYMENT_DOCUMENT in onCreate; it supplies the ID, the update time and the
     * beneficiary list for the request.
     */
    private lateinit var paymentDocument: PaymentDocument
    /**
     * Per-beneficiary amounts from EXTRA_BENEFICIARIES_SUMS; they are sent as they are in the
     * request and summed for its total.
     */
    private lateinit var beneficiariesSums: List<BeneficiarySum>

    companion object {
        private val TAG: String = PaymentPDConfirmActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_pd_confirm)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setTitle(R.string.payment_confirm_title)
            it.setDisplayHomeAsUpEnabled(true)
        }

        paymentDocument = App.getGson().fromJson(
            intent.getStringExtra("EXTRA_PAYMENT_DOCUMENT"),
            PaymentDocument::class.java
        )
        // The generic list type comes from BeneficiarySumListType, because a plain class literal
        // would lose the element type.
        beneficiariesSums = App.getGson().fromJson(intent.getStringExtra("EXTRA_BENEFICIARIES_SUMS"), BeneficiarySumListType().type)

        binding.recycler.adapter =
            BeneficiaryConfirmAdapter(this,
                paymentDocument,
                beneficiariesSums.map {
                    // Each sum is matched by beneficiaryID to the document's beneficiary, giving
                    // (beneficiary, remainder) pairs in the order of the sums. first throws
                    // NoSuchElementException if a sum has an ID the document lacks, and a
                    // duplicate ID always matches the first such beneficiary.
                    paymentDocument.beneficiariesSafe.first { beneficiary ->
                        beneficiary.beneficiaryID == it.beneficiaryID
                    } to it.remainder
                })
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.payButton.setOnClickListener { submitPayment() }
    }

    private fun  submitPayment() {
        // One request entry. The amount is the sum of all remainders, e.g. 100 and 250 give 350,
        // formatted by FieldUtils.formatInteger.
        val data = listOf(
            PaymentPaymentDocument(
                paymentDocument.paymentDocID,
                FieldUtils.formatInteger(
                    beneficiariesSums.sumOf { it.remainder }
                ),
                paymentDocument.lastUpdateUnixTime,
                beneficiariesSums
            )
        )
        loadAsync(PaymentApi.requestPayment(data), object : ResponseCallback<PaymentResponse>() {
            override fun onSuccess(data: PaymentResponse?) {
                // A missing response or URL passes an empty string as EXTRA_URL; 111 is the
                // request code onActivityResult checks for.
                startActivityForResult(
                    Intent(this@PaymentPDConfirmActivity, PaymentWebActivity::class.java)
                    .putExtra("EXTRA_URL", data?.paymentURL ?: ""),
                    111
                )
            }

            override fun handleError(error: ApiException?): Boolean {
                // Validation failures, recognised by title or by detail code INT025001, show the
                // wrong-details message; every branch returns true.
                if ("FieldValidationException" == error?.titleSafe
                    || "INT025001" == error?.detailsSafe?.code) {
                    showMessageNoCancel(
                        getString(R.string.payment_error_wrong_payment_details),
                        R.string.common_close, null
                    )
                    return true
                } else if ("ParallelAccessException" == error?.titleSafe) {
                    // When the document was changed in parallel, the refresh button sets result
                    // 2000 and closes, the same code onActivityResult passes up after a finished
                    // payment.
                    showMessageRes(
                        R.string.payment_error_status_already_modified_081, R.string.common_refresh
                    ) {
                        setResult(2000)
                        finish()
                    }
                    return true
                } else {
                    // Logs the detail message, or the generic pay error text when that message is
                    // empty or absent, and then shows the generic error to the user.
                    Log.e(TAG, if (TextUtils.isEmpty(error?.detailsSafe?.message))
                        getString(R.string.common_pay_error)
                    else
                        error?.detailsSafe?.message.toString()
                        )
                    showMessageNoCancel(getString(R.string.common_pay_error), R.string.common_close, null)
                    return true
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 111 with result 2000 is handled here: the result is copied to this activity
        // and it closes. Every other combination, including result 333, goes to the superclass.
        if (resultCode == 2000 || resultCode == 333) {
            if (requestCode == 111 && resultCode == 2000) {
                setResult(2000)
                finish()
            } else super.onActivityResult(requestCode, resultCode, data)
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Gives Gson the full List<BeneficiarySum?> type at runtime for decoding the extra.
     */
    private class BeneficiarySumListType : TypeToken<List<BeneficiarySum?>?>()  // for parse from intent
}
