/*
 * Shows a confirmation screen for a free-form payment and starts it: onCreate takes the
 * organization from app state and the receiver details, account, period and sum from intent
 * extras, then fills the views. Pressing pay builds a PaymentInformation and sends a request with
 * checkDouble set to true. If that request fails with the reason code KBK_OKTMO_OBK_EMPTY_ERROR, a
 * dialog asks the user, and on yes the same request is sent again with checkDouble false. A
 * successful response opens PaymentWebActivity with the returned URL, and when that screen reports
 * the finished result this activity passes it on to its caller and closes.
 */
package ru.privatix.giszkh2dev.activities.payments

import android.content.Intent
import android.os.Bundle
import android.view.View
import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource
import by.kirich1409.viewbindingdelegate.viewBinding
import java.util.Calendar
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.databinding.ActivityPaymentFreeConfirmBinding
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.misc.Money
import ru.privatix.giszkh2dev.misc.ResponseCallback
import ru.privatix.giszkh2dev.models.api.PaymentFreeResponse
import ru.privatix.giszkh2dev.models.domain.Organization
import ru.privatix.giszkh2dev.models.domain.PaymentInformation
import ru.privatix.giszkh2dev.models.domain.PaymentInformationReceiver
import ru.privatix.giszkh2dev.repository.PaymentApi
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils

class PaymentFreeConfirmActivity : BaseActivity() {

    /**
     * The delegate binds to the views inflated by setContentView, so the binding is first read
     * only after that call in onCreate.
     */
    private val binding: ActivityPaymentFreeConfirmBinding by viewBinding(ActivityPaymentFreeConfirmBinding::bind)

    /**
     * These format patterns are loaded in onCreate; they are lateinit, so reading them before
     * onCreate throws.
     */
    private lateinit var kppText: String
    private lateinit var innText: String
    private lateinit var bikText: String
    private lateinit var operatingAccountText: String
    private lateinit var correspondentAccountText: String
    private lateinit var defaultValue: String
    private lateinit var payErrorText: String
    private lateinit var wrongPaymentDetailsText: String

    private var organization: Organization? = null
    private var paymentReceiver: PaymentInformationReceiver? = null
    private var accountNumber: String? = null
    /**
     * Zero-based month as in Calendar.MONTH; onPayClicked adds one before sending it.
     */
    private var periodMonth: Int = 0
    private var periodYear: Int = 0
    private var sum: String? = null
    private lateinit var formattedSum: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_free_confirm)
        innText = getString(R.string.payment_confirm_inn)
        kppText = getString(R.string.payment_confirm_kpp)
        bikText = getString(R.string.payment_confirm_bik)
        operatingAccountText = getString(R.string.payment_confirm_operating_account)
        correspondentAccountText = getString(R.string.payment_confirm_correspondent_account)
        defaultValue = getString(R.string.payment_confirm_default_value)
        payErrorText = getString(R.string.common_pay_error)
        wrongPaymentDetailsText = getString(R.string.payment_error_wrong_payment_details)
        binding.payButton.setOnClickListener(::onPayClicked)

        // The default period comes from this calendar after it is shifted by
        // DateUtils.subtractFromDate with MONTH and 1; it is used only when the period extras are
        // absent.
        val calendar = Calendar.getInstance()
        DateUtils.subtractFromDate(calendar, Calendar.MONTH, 1)
        organization = App.stateOrNew.currentOrganizationSafe
        // Gson returns null for a null JSON string, so a missing extra leaves paymentReceiver null
        // and the bank fields fall back to defaultValue.
        paymentReceiver = App.gson.fromJson(
            intent.getStringExtra(EXTRA_PAYMENT_INFORMATION_RECEIVER),
            PaymentInformationReceiver::class.java
        )
        accountNumber = intent.getStringExtra(EXTRA_ACCOUNT_NUMBER)
        periodMonth = intent.getIntExtra(EXTRA_PERIOD_MONTH, calendar.get(Calendar.MONTH))
        periodYear = intent.getIntExtra(EXTRA_PERIOD_YEAR, calendar.get(Calendar.YEAR))
        sum = intent.getStringExtra(EXTRA_SUM)
        formattedSum = FieldUtils.formatAmount(FieldUtils.parseDoubleSafe(sum))

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(R.string.payment_confirm_title)
            setDisplayHomeAsUpEnabled(true)
        }
        binding.organizationName.text = organization?.organizationNameSafe
        // A null or empty value shows defaultValue inside the same pattern rather than a blank
        // line.
        binding.inn.text = formatOrDefault(innText, organization?.inn, defaultValue)
        binding.kpp.text = formatOrDefault(kppText, organization?.kpp, defaultValue)
        binding.bankName.text = paymentReceiver?.bankName
        binding.bankInn.text = formatOrDefault(innText, paymentReceiver?.bankInn, defaultValue)
        binding.bankKpp.text = formatOrDefault(kppText, paymentReceiver?.bankKpp, defaultValue)
        binding.bik.text = formatOrDefault(bikText, paymentReceiver?.bik, defaultValue)
        binding.operatingAccount.text =
            formatOrDefault(operatingAccountText, paymentReceiver?.operatingAccount, defaultValue)
        binding.correspondentAccount.text = formatOrDefault(
            correspondentAccountText,
            paymentReceiver?.correspondentAccount,
            defaultValue
        )
        binding.accountNumberView.text = accountNumber
        binding.paymentPeriod.text = getString(
            R.string.payment_confirm_payment_period_value,
            formatPeriod(periodMonth, periodYear)
        )
        binding.paymentSumView.text = Money.format(
            this, getString(R.string.common_roubles, formattedSum)
        )
    }

    /**
     * Missing organization or receiver fields are sent as empty strings; the month goes from
     * zero-based to one-based, so periodMonth 0 becomes "1".
     */
    private fun onPayClicked(view: View) {
        val paymentInformation = PaymentInformation()
        paymentInformation
            .setOrganizationAccountID(paymentReceiver?.organizationAccountID ?: "")
            .setOrgPPAGuid(organization?.orgPPAGuid ?: "")
            .setFactualPaymentReceiverName(organization?.organizationNameSafe ?: "")
            .setOperatingAccountNumber(paymentReceiver?.operatingAccount ?: "")
            .setFactualPaymentReceiverInn(organization?.inn ?: "")
            .setFactualPaymentReceiverKpp(organization?.kpp ?: "")

        startPayment(
            paymentInformation,
            accountNumber,
            (periodMonth + 1).toString(),
            periodYear.toString(),
            sum
        )
    }

    private fun startPayment(
        paymentInformation: PaymentInformation,
        accountNumber: String?,
        month: String,
        year: String,
        sum: String?
    ) {
        // The first attempt always sends checkDouble true; only the dialog path in
        // retryOnKbkOktmoError sends false.
        val task = makePaymentFreeTask(paymentInformation, accountNumber, month, year, sum, true)
        loadAsync(
            retryOnKbkOktmoError(task, paymentInformation, accountNumber, month, year, sum),
            object : ResponseCallback<PaymentFreeResponse>() {
                override fun handleError(e: ApiException?): Boolean {
                    // Only the error code INT025001 gets the fixed wrong-details text; any other
                    // error shows the server message, or payErrorText when that message is null or
                    // empty.
                    if ("INT025001" == e?.details?.code) {
                        showMessageString(
                            wrongPaymentDetailsText, R.string.common_close
                        )
                    } else {
                        showMessageText(
                            if (e?.detailsSafe?.message.isNullOrEmpty()) payErrorText
                            else e?.details?.message, R.string.common_close
                        )
                    }
                    return true
                }

                override fun onSuccess(response: PaymentFreeResponse?) {
                    // The web screen's result comes back through onActivityResult under
                    // REQUEST_PAYMENT.
                    startActivityForResult(
                        Intent(
                            this@PaymentFreeConfirmActivity,
                            PaymentWebActivity::class.java
                        ).putExtra(
                            EXTRA_URL, response?.paymentURL ?: ""
                        ), REQUEST_PAYMENT
                    )
                }
            })
    }

    /**
     * Runs on the UI thread executor because it may show a dialog. Successful and cancelled tasks
     * pass through unchanged. Faults that are not ApiException, or that carry another
     * reasonErrorCode, are passed on as a new faulted task with the same error.
     */
    private fun retryOnKbkOktmoError(
        task: Task<PaymentFreeResponse>,
        paymentInformation: PaymentInformation,
        accountNumber: String?,
        periodMonth: String,
        periodYear: String,
        sum: String?
    ): Task<PaymentFreeResponse> = task.continueWithTask(
        { task: Task<PaymentFreeResponse> ->
            if (!task.isFaulted) {
                return@continueWithTask task
            }
            val e = task.error
            if (e !is ApiException || "KBK_OKTMO_OBK_EMPTY_ERROR" != e.details.reasonErrorCode) {
                return@continueWithTask Task.forError<PaymentFreeResponse>(e)
            }
            // Ask the user whether to repeat the request with the last flag turned off
            val def = TaskCompletionSource<Task<PaymentFreeResponse>>()
            showConfirmDialogRes(
                getString(
                    R.string.payment_error_kbk_oktmo_obk_empty,
                    "${intent.getStringExtra(EXTRA_ORGANIZATION_NAME)}\n"
                ),
                R.string.common_yes, R.string.common_no,
                PaymentRetryRunnable(
                    def, this, paymentInformation, accountNumber, periodMonth,
                    periodYear, sum
                ), { def.setCancelled() }
            )
            // Flattens the task of a task into the inner request, so loadAsync waits for the
            // retried request's own result or error.
            def.task.onSuccessTask(ResultUnwrapper)
        }, Task.UI_THREAD_EXECUTOR
    )

    /**
     * Example: with a null or empty arg, def is formatted into the pattern; any other arg is
     * formatted into it as it is.
     */
    private fun formatOrDefault(pattern: String, arg: String?, def: String) =
        String.format(pattern, if (arg.isNullOrEmpty()) def else arg)

    private fun formatPeriod(month: Int, year: Int): String {
        val months = resources.getStringArray(R.array.common_months)
        // The month index is clamped to 0..11, so an extra of 14 shows the name at index 11 and -1
        // the name at index 0.
        return months[month.coerceIn(0, 11)] + " " + year
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_PAYMENT together with RESULT_PAYMENT_FINISHED closes this screen and passes
        // that result on; every other combination, 333 included, goes to the superclass.
        if (resultCode == RESULT_PAYMENT_FINISHED || resultCode == 333) {
            if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_PAYMENT_FINISHED) {
                setResult(RESULT_PAYMENT_FINISHED)
                finish()
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null account number or sum is sent as an empty string.
     */
    private fun makePaymentFreeTask(
        paymentInformation: PaymentInformation,
        accountNumber: String?,
        month: String,
        year: String, sum: String?, checkDouble: Boolean
    ) = PaymentApi.requestPaymentFree(
        paymentInformation, accountNumber ?: "", month, year,
        sum ?: "", checkDouble
    )

    /**
     * Stateless continuation that returns the inner task held as the outer task's result, so a
     * single shared object is enough.
     */
    private object ResultUnwrapper : Continuation<Task<PaymentFreeResponse>, Task<PaymentFreeResponse>> {
        override fun then(task: Task<Task<PaymentFreeResponse>>): Task<PaymentFreeResponse> {
            return task.result
        }
    }

    /**
     * Holds the activity, the completion source and the request arguments from the failed attempt;
     * run() is the dialog's yes action.
     */
    private class PaymentRetryRunnable(
        private val def: TaskCompletionSource<Task<PaymentFreeResponse>>,
        private val activity: PaymentFreeConfirmActivity,
        private val paymentInformation: PaymentInformation,
        private val accountNumber: String?,
        private val month: String,
        private val year: String,
        private val sum: String?
    ) : Runnable {
        override fun run() {
            // Sends the same request with checkDouble false and completes def with the new task,
            // not with its result.
            def.setResult(activity.makePaymentFreeTask(paymentInformation, accountNumber, month, year, sum, false))
        }
    }

    /**
     * The public keys are the extras callers put in the starting intent; REQUEST_PAYMENT and
     * RESULT_PAYMENT_FINISHED link the web screen's result to onActivityResult.
     */
    companion object {
        private const val EXTRA_ORGANIZATION_NAME = "EXTRA_ORGANIZATION_NAME"
        private const val EXTRA_PERIOD_MONTH = "EXTRA_PERIOD_MONTH"
        private const val EXTRA_PERIOD_YEAR = "EXTRA_PERIOD_YEAR"
        private const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_PAYMENT_INFORMATION_RECEIVER: String = "EXTRA_PAYMENT_INFORMATION_RECEIVER"
        const val EXTRA_ACCOUNT_NUMBER: String = "EXTRA_ACCOUNT_NUMBER"
        const val EXTRA_SUM: String = "EXTRA_SUM"
        private const val REQUEST_PAYMENT = 111
        private const val RESULT_PAYMENT_FINISHED = 2000
    }
}
