package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.PaymentOptionsAdapter
import ru.privatix.giszkh2dev.databinding.ActivityPaymentOptionsBinding
import ru.privatix.giszkh2dev.models.BeneficiaryChoiceItem
import ru.privatix.giszkh2dev.models.api.BeneficiarySum
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.Beneficiary
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.PaymentErrorMessages

/**
 * How much of one document goes to which of its beneficiaries, and its insurance choice. Opened
 * once the payment is found possible, from PaymentsActivity (request 222) and PaymentDetailsActivity
 * (request 111), with EXTRA_PAYMENT_ITEM: the AccountDocument as JSON (EXTRA_INITIAL_ACTIVITY is
 * handed on to the insurance chooser). Pay hands the document and the chosen sums on to
 * PaymentPDConfirmActivity; its result 2000 is passed up and closes this screen. A new insurance
 * choice is passed up at once as result 888 with the document as JSON in EXTRA_PAYMENT_DOCUMENT.
 */
class PaymentOptionsActivity : BaseActivity(), PaymentOptionsAdapter.EventsListener {
    private val binding by viewBinding(ActivityPaymentOptionsBinding::bind)

    private lateinit var accountDocument: AccountDocument
    private lateinit var adapter: PaymentOptionsAdapter
    private var beneficiaries: Set<BeneficiaryChoiceItem> = emptySet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) return

        setContentView(R.layout.activity_payment_options)
        accountDocument = App.getGson().fromJson(intent.getStringExtra(EXTRA_PAYMENT_ITEM), AccountDocument::class.java)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.back_arrow)
            setDisplayHomeAsUpEnabled(true)
            title = accountDocument.document.organizationNameSafe
        }

        adapter = PaymentOptionsAdapter(this, this, accountDocument)
        binding.listPaid.adapter = adapter
        binding.payButton.setOnClickListener { onPayRequested() }
        showBeneficiaries()
    }

    /**
     * Lists the beneficiaries whose remainder reaches the minimal sum. With more than one the list
     * ends in a footer with its own pay button, so the screen's button is hidden.
     */
    private fun showBeneficiaries() {
        PaymentErrorMessages.filterPayableBeneficiaries(accountDocument)
        beneficiaries = accountDocument.document.beneficiariesForPayment.mapTo(LinkedHashSet()) { BeneficiaryChoiceItem(it) }
        adapter.updateBeneficiaries(accountDocument, beneficiaries, accountDocument.canSelectPaymentReceiver)
        binding.payButton.isVisible = beneficiaries.size <= 1
    }

    override fun onPayRequested() {
        // The rows write the entered amounts into each beneficiary's receiverRemainder.
        val sums = beneficiaries.filter { it.isChosen }
            .map { BeneficiarySum(it.beneficiary.beneficiaryIDSafe, it.beneficiary.receiverRemainder) }
        val total = sums.sumOf { it.remainder }
        if (total <= 0.0 || total < accountDocument.acquiringMinimalPaymentSum) {
            showMessageNoCancel(getString(R.string.payment_error_options_sum_less_than_minimum,
                FieldUtils.formatAmount(accountDocument.acquiringMinimalPaymentSum)), R.string.common_close, null)
            return
        }
        startActivityForResult(
            Intent(this, PaymentPDConfirmActivity::class.java)
                .putExtra("EXTRA_PAYMENT_DOCUMENT", App.getGson().toJson(accountDocument.document))
                .putExtra("EXTRA_BENEFICIARIES_SUMS", App.getGson().toJson(sums)),
            REQUEST_CONFIRM
        )
    }

    override fun onInsuranceChoose(beneficiary: Beneficiary) {
        startActivityForResult(
            Intent(this, ChooseInsuranceProductsActivity::class.java)
                .putExtra("EXTRA_INITIAL_ACTIVITY", intent.getStringExtra("EXTRA_INITIAL_ACTIVITY"))
                .putExtra("EXTRA_ACCOUNT_DOCUMENT", App.getGson().toJson(accountDocument)),
            REQUEST_INSURANCE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CONFIRM && resultCode == RESULT_NEED_RELOAD) {
            setResult(RESULT_NEED_RELOAD)
            finish()
        } else if (requestCode == REQUEST_INSURANCE && resultCode == RESULT_DOCUMENT_CHANGED) {
            val json = data?.getStringExtra("EXTRA_PAYMENT_DOCUMENT")
            accountDocument.document = App.getGson().fromJson(json, PaymentDocument::class.java) ?: return
            setResult(RESULT_DOCUMENT_CHANGED, Intent().putExtra("EXTRA_PAYMENT_DOCUMENT", json))
            showBeneficiaries()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        const val EXTRA_PAYMENT_ITEM = "EXTRA_PAYMENT_ITEM"
        private const val REQUEST_CONFIRM = 111
        private const val REQUEST_INSURANCE = 444
        private const val RESULT_NEED_RELOAD = 2000
        private const val RESULT_DOCUMENT_CHANGED = 888
    }
}
