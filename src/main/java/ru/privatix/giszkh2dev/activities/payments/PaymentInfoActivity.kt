package ru.privatix.giszkh2dev.activities.payments

import android.os.Bundle
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.BeneficiaryAdapter
import ru.privatix.giszkh2dev.databinding.ActivityPaymentInfoBinding
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.utils.FormatUtils

/**
 * The requisites of one payment document: the document, its payer, its receiver, the bank details
 * of each beneficiary and the total. Started from PaymentDetailsActivity (info menu item) and
 * PaymentPDsConfirmActivity (a document row) with EXTRA_ACCOUNT_DOCUMENT, the AccountDocument as
 * JSON, and EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE, that total as the caller knows it.
 */
class PaymentInfoActivity : BaseActivity() {
    private val binding by viewBinding(ActivityPaymentInfoBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isAppStateReady()) return

        setContentView(R.layout.activity_payment_info)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.close)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.layout_payment_info)
        }

        val accountDocument = App.getGson().fromJson(intent.getStringExtra(EXTRA_ACCOUNT_DOCUMENT), AccountDocument::class.java)
        val document = accountDocument.document
        val account = accountDocument.account

        binding.pdsIdText.text = orNoInform(document.paymentDocumentNumber)
        binding.periodText.text = document.getPeriodMonthYearSafe(resources.getStringArray(R.array.common_months))
        binding.payerNameText.text = orNoInform(account.getPayerName())
        binding.payerAddressText.text = orNoInform(account.firstAreaSafe.addressSafe)
        binding.areaText.text = if (document.totalSquare.isNullOrEmpty()) getString(R.string.no_inform)
            else getString(R.string.common_area, document.totalSquare)
        // Without a count of residents the line is left out.
        binding.residentsCountLabel.isVisible = !document.livingCount.isNullOrEmpty()
        binding.residentsCountText.isVisible = !document.livingCount.isNullOrEmpty()
        binding.residentsCountText.text = document.livingCount
        binding.payeeNameText.text = orNoInform(document.organizationNameSafe)
        binding.payeeAddressText.text = orNoInform(document.paymentInformationReceiverAddress)
        binding.payeeInfoText.text = orNoInform(document.paymentInformationReceiverContact)
        binding.recycler.adapter = BeneficiaryAdapter(this, document.beneficiariesSafe)

        // A document that counts debt and advance shows the caller's total with them, any other
        // its accrued total.
        val withDebtAndAdvance = document.useTotalWithDebtAndAdvance
        binding.totalTitle.setText(if (withDebtAndAdvance) R.string.payment_details_sub_header_totalWithDebtAndAdvance
            else R.string.payment_details_sub_header_total)
        val total = if (withDebtAndAdvance) intent.getStringExtra(EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE) else document.totalAccured
        binding.totalText.text = Money.format(this, getString(R.string.common_roubles, FormatUtils.normalizeAmount(total)))
    }

    private fun orNoInform(text: String?): String = if (text.isNullOrEmpty()) getString(R.string.no_inform) else text

    companion object {
        const val EXTRA_ACCOUNT_DOCUMENT = "EXTRA_ACCOUNT_DOCUMENT"
        const val EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE = "EXTRA_TOTAL_WITH_DEBT_AND_ADVANCE"
    }
}
