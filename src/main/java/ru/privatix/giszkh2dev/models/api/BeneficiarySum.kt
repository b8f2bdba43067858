package ru.privatix.giszkh2dev.models.api

/**
 * данные об остатках средств на лицевом счете получателя платежа.
 */
data class BeneficiarySum(
    // Идентификатор получателя платежа
    val beneficiaryID: String,
    // Остаток средств на ЛС получателя платежа
    val remainder: Double
)
