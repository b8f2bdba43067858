/*
 * Collects the account number, sum and payment period for a receiver passed in as a JSON extra,
 * asks the server whether a payment of that sum is possible, and opens the confirmation screen
 * with everything entered if it is. onCreate binds the views and builds a reusable period dialog
 * around a separately inflated picker layout. It also wires one text watcher that enables the
 * confirm button only while both fields hold non-blank text. The pickers are set up before the
 * period label is first drawn, so the label starts from the default month. When the confirmation
 * screen returns result 2000, this screen returns the same result and closes.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import java.util.Calendar

import kotlin.math.max
import kotlin.math.min

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.PaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.domain.PaymentInformationReceiver
import ru.privatix.giszkh2dev.repository.PaymentApi
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.Logger
import ru.privatix.giszkh2dev.utils.PaymentErrorMessages

class EnterPaymentDetailsActivity : BaseActivity() {
    private var monthPicker: NumberPicker? = null
    private var yearPicker: NumberPicker? = null
    private var selectPeriodView: View? = null
    private var accountNumberEdit: EditText? = null
    private var sumEdit: EditText? = null
    private var confirmButton: Button? = null
    private var paymentPeriodText: TextView? = null
    private var periodDialog: AlertDialog? = null
    private var paymentInformationReceiver: PaymentInformationReceiver? = null
    private var enterDetailsTitle: String? = null
    private var periodTitle: String? = null
    private var payErrorMessage: String? = null
    private var toolbar: Toolbar? = null
    private var datePickerView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_payment_details)
        toolbar = findViewById(R.id.toolbar)
        selectPeriodView = findViewById(R.id.select_payment_period)
        paymentPeriodText = findViewById(R.id.payment_period)
        // Inflated without a parent because it becomes the dialog's content, so the month and year
        // pickers are looked up in this view rather than in the activity layout.
        datePickerView = LayoutInflater.from(this).inflate(R.layout.view_date_picker_dialog, null)
        monthPicker = datePickerView?.findViewById(R.id.month_picker)
        yearPicker = datePickerView?.findViewById(R.id.year_picker)
        accountNumberEdit = findViewById(R.id.account_number_edit)
        sumEdit = findViewById(R.id.sum_edit)
        confirmButton = findViewById(R.id.payment_confirm_button)
        enterDetailsTitle = getString(R.string.enter_payment_details_title)
        periodTitle = getString(R.string.enter_payment_details_payment_period_title)
        payErrorMessage = getString(R.string.common_pay_error)
        // The dialog is built once and reused, so picker values persist between openings; the
        // positive button calls onPeriodDialogConfirm, which refreshes the label.
        periodDialog = AlertDialog.Builder(this)
            .setView(datePickerView)
            .setTitle(periodTitle)
            .setPositiveButton(R.string.common_ok) { _, _ -> onPeriodDialogConfirm() }
            .create()
        selectPeriodView?.setOnClickListener { showPeriodDialog() }
        confirmButton?.setOnClickListener { onConfirmClick() }
        // The receiver arrives as a JSON string; the same raw string, not a re-serialised object,
        // is forwarded to the confirmation screen.
        paymentInformationReceiver = App.jsonConverter().fromJson(
            intent.getStringExtra("EXTRA_PAYMENT_INFORMATION_RECEIVER"),
            PaymentInformationReceiver::class.java
        )
        setSupportActionBar(toolbar)
        // enterDetailsTitle is used as a format string filled with the receiver's
        // operatingAccount, or with an empty string when the receiver or that field is null.
        supportActionBar?.title =
            String.format(enterDetailsTitle ?: "", paymentInformationReceiver?.operatingAccount ?: "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                confirmButton?.let {
                    // Both fields share this watcher, so editing either one re-checks both; text
                    // made only of spaces counts as empty after trim.
                    it.isEnabled = accountNumberEdit?.text.toString().trim().isNotEmpty() &&
                            sumEdit?.text.toString().trim().isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        accountNumberEdit?.addTextChangedListener(textWatcher)
        sumEdit?.addTextChangedListener(textWatcher)
        FieldUtils.setupDecimalInput(sumEdit)
        // Must run before updatePeriodText, or the label would be built from the pickers' unset
        // values.
        setupPickers()
        updatePeriodText()
    }

    /**
     * Month values are zero-based 0..11, like Calendar.MONTH, so a picker value maps straight onto
     * an index of the month-name array; years run from 20 before to 20 after the default year,
     * e.g. 2003..2043 for a default of 2023.
     */
    fun setupPickers() {
        val calendar = Calendar.getInstance()
        // The period starts one month back from today
        DateUtils.subtractFromDate(calendar, Calendar.MONTH, 1)
        monthPicker?.minValue = 0
        monthPicker?.maxValue = 11
        monthPicker?.displayedValues = resources.getStringArray(R.array.common_months)
        monthPicker?.value = calendar[Calendar.MONTH]
        yearPicker?.minValue = calendar[Calendar.YEAR] - 20
        yearPicker?.maxValue = calendar[Calendar.YEAR] + 20
        yearPicker?.value = calendar[Calendar.YEAR]
    }

    private fun onConfirmClick() {
        val sum: Double =
            try {
                sumEdit?.text?.toString()?.trim()?.toDouble() ?: 0.0
            } catch (e: NumberFormatException) {
                Logger.logException(e)
                0.0
            }
        checkPaymentPossibility(sum)
    }

    private fun checkPaymentPossibility(@Suppress("SameParameterValue") sum: Double) {
        // Only the sum goes into the possibility request; the other two arguments are passed as
        // null.
        loadAsync(
            PaymentApi.requestPaymentPossibility(
                sum,
                null, null
            ),
            object : ResponseCallback<PaymentPossibilityResponse>() {
                override fun onSuccess(response: PaymentPossibilityResponse?) {
                    // A null response, or one whose paymentPossible is not true, takes the else
                    // branch, which builds its message from that same response.
                    if (response?.paymentPossible == true) {
                        startActivityForResult(Intent(
                            this@EnterPaymentDetailsActivity,
                            PaymentFreeConfirmActivity::class.java
                        ).apply {
                            // The confirmation screen gets the raw receiver JSON, the trimmed
                            // account number, the zero-based month, the year, the trimmed sum text
                            // (not the parsed double) and the organization name taken from this
                            // screen's own intent.
                            putExtra(
                                "EXTRA_PAYMENT_INFORMATION_RECEIVER",
                                intent.getStringExtra("EXTRA_PAYMENT_INFORMATION_RECEIVER")
                            )
                            accountNumberEdit?.text?.let {
                                putExtra(
                                    "EXTRA_ACCOUNT_NUMBER",
                                    it.toString().trim()
                                )
                            }
                            // The block reads monthPicker?.value again instead of using it; both
                            // give the same value here.
                            monthPicker?.value?.let {
                                putExtra(
                                    "EXTRA_PERIOD_MONTH",
                                    monthPicker?.value
                                )
                            }
                            yearPicker?.value?.let {
                                putExtra(
                                    "EXTRA_PERIOD_YEAR",
                                    it
                                )
                            }
                            sumEdit?.text?.let {
                                putExtra(
                                    "EXTRA_SUM",
                                    it.toString().trim()
                                )
                            }
                            putExtra(
                                "EXTRA_ORGANIZATION_NAME",
                                intent.getStringExtra("EXTRA_ORGANIZATION_NAME")
                            )
                        }, REQUEST_CONFIRM)
                    } else {
                        // Shows the message for this response with a close button; the screen
                        // stays open so the user can change the details and try again.
                        showMessageText(
                            PaymentErrorMessages.getPaymentErrorFor(
                                this@EnterPaymentDetailsActivity,
                                response
                            ), R.string.common_close
                        )
                    }
                }

                // Any ApiException shows the generic pay error rather than a response-specific
                // message, and the method returns true.
                override fun handleError(error: ApiException): Boolean {
                    showMessageText(payErrorMessage, R.string.common_close)
                    return true
                }
            })
    }

    private fun showPeriodDialog() {
        periodDialog?.show()
    }

    private fun onPeriodDialogConfirm() {
        // Dismissed before the label is refreshed; the picker values are read when the label is
        // rebuilt.
        periodDialog?.dismiss()
        updatePeriodText()
    }

    private fun updatePeriodText() {
        paymentPeriodText?.let {
            // The fallbacks 0 and 2021 are used only when a picker reference is null.
            it.text = getString(R.string.enter_payment_details_period, formatPeriod(monthPicker?.value ?: 0, yearPicker?.value ?: 2021))
        }
    }

    private fun formatPeriod(month: Int, year: Int): String {
        // The month is clamped to 0..11 before indexing; for example month 11 and year 2023 give
        // the twelfth lower-case name followed by " 2023".
        return "${resources.getStringArray(R.array.common_months_lower_case)[max(0, min(11, month))]} $year"
    }

    companion object {
        /**
         * Tags the confirmation screen's launch so onActivityResult can tell its result apart.
         */
        private const val REQUEST_CONFIRM = 333
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Payment finished in the confirm screen: pass the result on and close
        if (requestCode == REQUEST_CONFIRM && resultCode == 2000) {
            // Passes on the same result code, 2000, so the caller sees the payment as finished;
            // any other code only reaches the super call.
            setResult(2000)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
