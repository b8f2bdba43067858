/*
 * Holds one payment document as raw strings and flags, and derives numeric, date and label values
 * from them on demand. The getters named with Safe parse the stored strings through FormatUtils or
 * DateUtils on every read, and nothing is cached. Several derived totals depend on
 * useTotalWithDebtAndAdvance, which switches between the plain amount or accrual and the figures
 * that include previous debts and beginning advances. The companion method picks the amount to
 * pay, either from the whole document or from its beneficiaries. The only mutable state is
 * insuranceProductChoice and beneficiariesForPayment.
 */
package ru.privatix.giszkh2dev.models.domain

import android.text.TextUtils
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FileUtils
import ru.privatix.giszkh2dev.utils.FormatUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class PaymentDocument(val paymentDocID: String? = null,
                           val beneficiaries: List<Beneficiary>? = null,
                           val beneficiary: String? = null,
                           val beneficiaryInn: String? = null,
                           val beneficiaryKpp: String? = null,
                           val bank: String? = null,
                           val bankInn: String? = null,
                           val bankKpp: String? = null,
                           val bik: String? = null,
                           val correspondentAccount: String? = null,
                           val account: String? = null,
                           val accountHcs: String? = null,
                           val accountInfo: AccountInfo? = null,
                           val totalAccured: String,
                           val amount: String? = null,
                           val paid: String? = null,
                           val paidSum: String? = null,
                           val remainder: String? = null,
                           val period: String? = null,
                           val paymentDate: String? = null,
                           val payedDate: String? = null,
                           val paymentAwaiting: Boolean = false,
                           val orderInProcess: Boolean = false,
                           val isPaymentPossible: Boolean = false,
                           val reasonOfImpossibility: String? = null,
                           val errorOfImpossibility: String? = null,
                           val paymentDocumentId: String? = null,
                           val paymentDocumentNumber: String? = null,
                           val amountInProgress: String? = null,
                           val totalSquare: String? = null,
                           val livingCount: String? = null,
                           val paymentInformationReceiverName: String? = null,
                           val paymentInformationReceiverAddress: String? = null,
                           val paymentInformationReceiverContact: String? = null,
                           var insuranceProductChoice: InsuranceProductChoice? = null,
                           val insuranceProductChoicePossible: Boolean = false,
                           val insuranceAmount: String? = null,
                           val accountType: AccountType,
                           val paymentDocumentType: String? = null,
                           val lastUpdateUnixTime: String? = null,
                           val payedDocuments: List<PayedDocuments>? = null,
                           val beginningPeriodAdvance: String? = null,
                           val previousPeriodDebts: String? = null,
                           val totalWithDebtAndAdvance: String? = null,
                           val useTotalWithDebtAndAdvance: Boolean = false,
                           val isExistsDefaultPaymentDocumentWithMaxPeriod: Boolean = false,
                           val lastPaymentDate: String?,
                           val periodPaymentsRegistration: String? = null) {

    // Declared in the class body rather than the constructor, so it is left out of the generated
    // equals, hashCode, toString and copy, and a copied document starts with a new empty list.
    var beneficiariesForPayment: MutableList<Beneficiary> = ArrayList()
        get() {
            if (field == null) {
                initField()
            }
            return field
        }

    // Passes this document's own beneficiaries list to the companion method.
    fun getResultAmountSafe(paidToAccuredRatio: Double) =
            getResultAmountFromDocumentSafe(this, beneficiaries, paidToAccuredRatio)

    val accountInfoSafe get() = accountInfo ?: AccountInfo()
    val amountInProgressSafe: Double get() = FormatUtils.parseDoubleOrZero(amountInProgress)
    val amountSafe: Double get() = FormatUtils.parseDoubleOrZero(amount)
    val beginningPeriodAdvanceSafe: Double get() = FormatUtils.parseDoubleOrZero(beginningPeriodAdvance)
    val beneficiariesSafe get() = beneficiaries ?: emptyList()

    val currentAmountSafe: Double
        get() {
            val amount = FormatUtils.parseDoubleOrZero(amount)
            // With the flag set, the amount is adjusted by debts and advance: an amount of 100,
            // previous debts of 20 and an advance of 5 give 100 + 20 - 5 = 115.
            return if (useTotalWithDebtAndAdvance) amount + previousPeriodDebtsSafe - beginningPeriodAdvanceSafe else amount
        }

    val currentTotalAccruedSafe: Double
        get() = if (useTotalWithDebtAndAdvance) totalWithDebtAndAdvanceSafe else totalAccuredSafe

    // Both null and an empty string come back as "".
    val errorOfImpossibilitySafe: String?
        get() = if (TextUtils.isEmpty(errorOfImpossibility)) "" else errorOfImpossibility

    val insuranceAmountSafe: Double get() = FormatUtils.parseDoubleOrZero(insuranceAmount)
    val lastUpdateUnixTimeSafe get() = lastUpdateUnixTime ?: "0"

    // Falls back to beneficiary when the receiver name is null or empty.
    val organizationNameSafe: String?
        get() = if (TextUtils.isEmpty(paymentInformationReceiverName)) beneficiary else paymentInformationReceiverName

    val paidAmount: Double
        get() {
            // Whatever has been accrued beyond the remaining amount counts as paid. For example,
            // 500 accrued with 300 remaining gives 200. A remaining amount above the accrual would
            // give a negative result, so it is clamped to 0.0.
            val paidAmount = totalAccuredSafe - amountSafe
            return if (paidAmount > 0) paidAmount else 0.0
        }

    val paidSafe: Double get() = FormatUtils.parseDoubleOrZero(paid)
    val paidSumSafe: Double get() = FormatUtils.parseDoubleOrZero(paidSum)

    val payedDocumentsSafe: List<PayedDocuments>
        get() = if (payedDocuments == null) emptyList() else payedDocuments

    val paymentDateCalendar: Calendar
        get() {
            // Uses the current date and time when paymentDate cannot be parsed or when the parse
            // throws NullPointerException.
            return try {
                DateUtils.parseDateCalendar(paymentDate)
            } catch (e: ParseException) {
                Calendar.getInstance()
            } catch (e: NullPointerException) {
                Calendar.getInstance()
            }
        }

    val paymentDocIDSafe: String get() = if (paymentDocID == null) "" else paymentDocID

    // Null or any unknown type string maps to DEFAULT.
    val paymentDocumentTypeSafe: PaymentDocumentType
        get() =
            when (paymentDocumentType) {
                PaymentDocumentType.DEFAULT.value -> PaymentDocumentType.DEFAULT
                PaymentDocumentType.DEBT.value -> PaymentDocumentType.DEBT
                PaymentDocumentType.FINES.value -> PaymentDocumentType.FINES
                else -> PaymentDocumentType.DEFAULT
            }

    val periodAsDate: Date?
        get() {
            if (period != null) {
                var date: Date? = null
                try {
                    date = SimpleDateFormat("dd.M.y", Locale.getDefault()).parse(period)
                } catch (e: ParseException) {
                    FileUtils.logError("Parsing', exception: $e", e)
                }
                return date
            } else {
                return Date()
            }
        }

    val periodSafe: String get() = period ?: ""

    val periodTimeSafe: Long
        get() {
            // Returns 0 when the period string does not parse, so documents with unreadable
            // periods get the smallest time value.
            return try {
                DateUtils.parseDate(periodSafe).time
            } catch (e: ParseException) {
                0
            }
        }

    // Reads characters 6 to 9 of the period, so "15.03.2021" gives "2021". The period must be at
    // least 10 characters long, because this substring is not guarded.
    val periodYearSafe: String get() = periodSafe.substring(6, 10)
    val previousPeriodDebtsSafe: Double get() = FormatUtils.parseDoubleOrZero(previousPeriodDebts)
    val remainderSafe: Double get() = FormatUtils.parseDoubleOrZero(remainder)
    val totalAccuredSafe: Double get() = FormatUtils.parseDoubleOrZero(totalAccured)
    val totalWithDebtAndAdvanceSafe: Double get() = FormatUtils.parseDoubleOrZero(totalWithDebtAndAdvance)

    val totalAccuredSafeForPayment: Double
        get() {
            // Debt documents always use the plain accrual, even when the debt-and-advance total is
            // enabled.
            return when {
                useTotalWithDebtAndAdvance &&
                        paymentDocumentTypeSafe != PaymentDocumentType.DEBT -> totalWithDebtAndAdvanceSafe
                else -> totalAccuredSafe
            }
        }

    // Replaces the current list with a new empty one, dropping any beneficiaries chosen earlier.
    fun initField() {
        beneficiariesForPayment = ArrayList()
    }

    fun getPeriodMonthSafe(monthList: Array<String>) =
            try {
                // Characters 3 and 4 of the period hold the month, so "15.03.2021" gives 3, which
                // selects monthList[2]. A period that is too short, non-numeric or out of range
                // yields "".
                val monthIndex = periodSafe.substring(3, 5).toInt()
                if (monthIndex in 1..monthList.size) {
                    monthList[monthIndex - 1]
                } else {
                    ""
                }
            } catch (e: IndexOutOfBoundsException) {
                ""
            } catch (e: NumberFormatException) {
                ""
            }

    fun getPeriodMonthYearSafe(monthList: Array<String>): String {
        // Unlike getPeriodMonthSafe, a non-numeric month here is not caught. A null period gives
        // index -1, which falls through to "".
        val monthIndex = (period?.substring(3, 5)?.toInt() ?: 0) - 1
        return when (monthIndex) {
            in 0 until monthList.size -> "${monthList[monthIndex]} $periodYearSafe"
            else -> ""
        }
    }

    companion object {

        /**
         * Beneficiaries are used only when there are more than one; a null, empty or
         * single-element list falls back to the document's current amount.
         */
        fun getResultAmountFromDocumentSafe(document: PaymentDocument,
                                            beneficiaries: List<Beneficiary>?,
                                            paidToAccuredRatio: Double): Double {
            return try {
                val amount = when {
                    beneficiaries == null -> document.currentAmountSafe
                    // Sums the receiverRemainder values of the beneficiaries whose value is at least
                    // paidToAccuredRatio.
                    beneficiaries.size > 1 -> beneficiaries
                            .map { it.receiverRemainder }
                            .filter { it >= paidToAccuredRatio }
                            .sum()
                    else -> document.currentAmountSafe
                }
                // A NumberFormatException or NullPointerException raised while computing the
                // amount yields 0.0 instead of propagating.
                amount
            } catch (e: NumberFormatException) {
                0.0
            } catch (e: NullPointerException) {
                0.0
            }
        }
    }
}
