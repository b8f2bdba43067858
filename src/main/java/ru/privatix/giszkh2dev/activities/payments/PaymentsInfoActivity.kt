/*
 * Shows the payee and bank details of one payment as read-only text. The PaymentsItem arrives as
 * JSON in the EXTRA_PAYMENT_ITEM extra and is parsed with the app's Gson. Each field of its
 * document is then formatted into a localized label and written to the bound views.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.os.Bundle
import android.text.TextUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityPaymentsInfoBinding
import ru.privatix.giszkh2dev.models.PaymentsItem
import ru.privatix.giszkh2dev.models.domain.PaymentDocument

class PaymentsInfoActivity : BaseActivity() {
    /**
     * The delegate binds to the content view, so it must not be read before setContentView runs in
     * onCreate.
     */
    private val binding by viewBinding(ActivityPaymentsInfoBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payments_info)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.close)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val paymentsItem = App.gson.fromJson(
            intent.getStringExtra("EXTRA_PAYMENT_ITEM"),
            PaymentsItem::class.java
        )
        // Null when the item has no account document, and every field below then falls back to an
        // empty string.
        val paymentDocument: PaymentDocument? = paymentsItem.accountDocument?.document

        binding.organizationName.text = paymentDocument?.organizationNameSafe ?: ""
        binding.inn.text = getString(R.string.payment_confirm_inn).format(paymentDocument?.beneficiaryInn ?: "")
        binding.kpp.text = getString(R.string.payment_confirm_kpp).format(paymentDocument?.beneficiaryKpp ?: "")
        binding.bankName.text = paymentDocument?.bank ?: ""
        binding.bankKpp.text = getString(R.string.payment_confirm_kpp).format(paymentDocument?.bankKpp ?: "")
        binding.bik.text = getString(R.string.payment_confirm_bik).format(paymentDocument?.bik ?: "")
        binding.operatingAccount.text = getString(R.string.payment_confirm_operating_account).format(paymentDocument?.account ?:"")
        binding.correspondentAccount.text = getString(R.string.payment_confirm_correspondent_account).format(paymentDocument?.correspondentAccount ?:"")
        binding.accountNumber.text = paymentsItem.accountDocument?.account?.accountNumber ?: ""
        // Unlike the other fields, the bank INN is replaced by a default-value string when it is
        // null or empty, so this label never shows an empty value.
        binding.bankInn.text = getString(R.string.payment_confirm_inn).format(
            if (TextUtils.isEmpty(paymentDocument?.bankInn)) getString(R.string.payment_confirm_default_value) else paymentDocument?.bankInn ?: ""
        )

    }

    companion object
}
