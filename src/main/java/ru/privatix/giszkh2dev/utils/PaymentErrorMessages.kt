package ru.privatix.giszkh2dev.utils

import android.content.Context
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.api.PaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.Beneficiary
import ru.privatix.giszkh2dev.models.domain.PaymentDocument

/**
 * Преобразование кодов ошибок платежа в локализованные сообщения и фильтрация недоступных получателей.
 */
object PaymentErrorMessages {
    /** Некоторые типы ошибок нужно транслировать в понятное пользователю сообщение */
    private fun getErrorMessageByCode(
        context: Context,
        errorCode: String?,
        errorDefaultMessage: String?
    ): String? {
        // Unknown or null codes fall back to errorDefaultMessage, which may itself be null. The
        // minimum-sum message reads App.state at call time.
        return when (errorCode) {
            "S_OPLATA_OBK_001_1", "S_OPLATA_OBK_001" -> context.getString(R.string.payment_error_payment_impossible)
            "S_OPLATA_OBK_002_1", "S_OPLATA_OBK_002" -> context.getString(R.string.payment_error_in_progress_when_paying)
            "S_OPLATA_OBK_004" -> context.getString(
                R.string.payment_error_options_sum_less_than_minimum,
                App.state.acquiringAgreement.minimalPaymentSumSafe.toString()
            )
            "S_OPLATA_OBK_018" -> context.getString(R.string.payment_error_invalid_region)
            else -> errorDefaultMessage
        }
    }

    /** KBK_OKTMO_OBK_EMPTY_ERROR нужно транслировать ИНАЧЕ, чем остальные варианты */
    private fun getKbkErrorMessage(
        context: Context,
        errorCode: String?,
        errorDefaultMessage: String
    ): String {
        if ("KBK_OKTMO_OBK_EMPTY_ERROR" == errorCode) {
            return context.getString(R.string.payment_error_kbk_oktmo_obk_empty)
        }
        return errorDefaultMessage
    }

    /** Отсеивает получателей для оплаты, на которых не хватает остатка */
    fun filterPayableBeneficiaries(accountDocument: AccountDocument): Boolean {
        // Из всех бенефициаров отбираем тех, у которых остаток не меньше минимальной суммы
        accountDocument.document.beneficiariesForPayment.clear()
        // The list is cleared and refilled in place on the document, so holders of that list see
        // the new contents. A remainder equal to the minimum still qualifies, and the result is
        // false when none qualify, including an empty list.
        for (beneficiary in accountDocument.document.beneficiariesSafe) {
            if (beneficiary.receiverRemainder >= accountDocument.acquiringMinimalPaymentSum) {
                accountDocument.document.beneficiariesForPayment.add(beneficiary)
            }
        }
        return accountDocument.document.beneficiariesForPayment.isNotEmpty()
    }

    /** Если указанная ошибка воспроизвелась для одного из получателей платежа, возвращает ее текст */
    fun buildBeneficiaryErrorMessage(
        context: Context,
        errorOfImpossibility: String,
        allBeneficiaries: List<Beneficiary>?,
        response: MultipleBeneficiariesPaymentPossibilityResponse
    ): String? {
        // This is a copy, so removing matched ids leaves response.responseMap untouched. A guid
        // shared by several beneficiaries is listed only once.
        val remainingResponses: MutableMap<String?, PaymentPossibilityResponse> =
            HashMap(response.responseMap)
        val beneficiaries = StringBuilder()
        var errorHasReproduced = false
        if (allBeneficiaries != null) {
            for (beneficiary in allBeneficiaries) {
                val beneficiaryId = beneficiary.paymentReceiverGuid
                val beneficiaryResponse = remainingResponses[beneficiaryId]
                if (beneficiaryResponse != null && errorOfImpossibility == beneficiaryResponse.reasonErrorCode) {
                    beneficiaries.append(beneficiary.beneficiary).append("\n")
                    remainingResponses.remove(beneficiaryId)
                    errorHasReproduced = true
                }
            }
        }
        // null when no beneficiary matched. Otherwise each matched name ends with a newline, e.g.
        // "A\nB\n", and is substituted into the message.
        return if (errorHasReproduced) getKbkErrorMessage(
            context,
            errorOfImpossibility,
            ""
        ).format(beneficiaries.toString()) else null
    }

    /** Сообщение первой (если есть несколько) ошибки */
    fun getFirstPaymentError(
        context: Context,
        response: MultipleBeneficiariesPaymentPossibilityResponse?
    ): String? {
        // A null response gives "", while a response with no impossible entry gives null.
        if (response == null) {
            return ""
        }
        var error: String? = null
        val eitr: Iterator<PaymentPossibilityResponse> = response.responseMap.values.iterator()
        // "First" follows the iteration order of responseMap. Entries with the KBK code are
        // skipped through isPaymentImpossible.
        while (error == null && eitr.hasNext()) {
            val code = eitr.next()
            if (isPaymentImpossible(code)) {
                error = getPaymentErrorFor(context, code)
            }
        }
        return error
    }

    /** Возвращает сообщение об ошибке оплаты на языке устройства */
    fun getPaymentErrorFor(context: Context, response: PaymentPossibilityResponse?): String? {
        if (response == null) {
            return ""
        }
        val reasonErrorCode = response.reasonErrorCode
        val reasonOfImpossibility = response.reasonOfImpossibility
        return getErrorMessageByCode(
            context,
            reasonErrorCode,
            reasonOfImpossibility
        )
    }

    /** Если оплата НЕ возможна и код ошибки НЕ кривая реквизитов, то у бенефициара проблемы */
    fun isPaymentImpossible(response: PaymentPossibilityResponse): Boolean {
        // The KBK code is excluded even when payment is impossible, because it gets its own
        // message in buildBeneficiaryErrorMessage.
        return !response.paymentPossible && "KBK_OKTMO_OBK_EMPTY_ERROR" != response.reasonErrorCode
    }

    /** Если оплата НЕ возможна и код ошибки НЕ кривая реквизитов, то у бенефициара проблемы */
    fun isDocumentPaymentImpossible(doc: PaymentDocument): Boolean {
        return !doc.isPaymentPossible && "KBK_OKTMO_OBK_EMPTY_ERROR" != doc.errorOfImpossibility
    }
}
