package ru.privatix.giszkh2dev.models.domain

/**
 * receiverRemainder and paid have no defaults, so every construction must supply them.
 * receiverRemainder is a var in the primary constructor, so reassigning it changes equals and
 * hashCode.
 */
data class Beneficiary(
    val beneficiaryID : String? = null, // Идентификатор получателя платежей
    val paymentReceiverGuid : String? = null, // Уникальный код получателя платежей
    val beneficiary : String? = null, // Полное наименование получателя платежей
    val beneficiaryInn : String? = null, // ИНН
    val beneficiaryKpp : String? = null, // КПП
    val bank : String? = null, // Наименование банка получателя платежей
    val bik : String? = null, // БИК банка получателя платежей
    val bankInn : String? = null, // ИНН банка получателя платежей
    val bankKpp : String? = null, // КПП банка получателя платежей
    val correspondentAccount : String? = null, // Корреспондентский счет банка получателя платежей
    val account : String? = null, // Номер счета получателя платежей
    val accountType : AccountType? = null, // Вид счета
    val isPaymentPossible : Boolean = false, // Признак возможности платежа
    val reasonOfImpossibility : String? = null, // Причина невозможности платежа
    val errorOfImpossibility : String? = null, // Текст ошибки при попытке отправить сформированный платеж
    var receiverRemainder : Double, // Остаток для перечисления
    val total : Double? = null, // Сумма с учетом возможного статуса перечисления частично
    val paid : Double, // Сумма оплаченной задолженности
    val debtAdvance : Double? = null, // Сумма возможной переплаты, в случае, если Сумма оплаченной задолженности больше возможно выставляемой сумме
    val insuranceProductChoice : InsuranceProductChoice? = null, // Признак выбора предложения страхования
    val insuranceProductChoicePossible : String? = null, // Наличие предложения страхования
    val bankOgrn : String? = null, // ОГРН Банка РФ
    val insuranceAmount : Double? = null,
){
    // The Safe getters compute on each read and map null to an empty string or 0.0, so a missing
    // value reads the same as a real empty or zero one.
    val beneficiaryIDSafe : String get() = beneficiaryID ?: ""

    val beneficiarySafe : String get() = beneficiary ?: ""
    val debtAdvanceSafe : Double get() = debtAdvance ?: 0.0
    val insuranceAmountSafe : Double get() = insuranceAmount ?: 0.0
    // Only "true", in any letter case, gives true; null, "1", "yes" or any other text gives false.
    val insuranceProductChoicePossibleSafe : Boolean get() = (insuranceProductChoicePossible ?: "false").toBoolean()
    val paymentReceiverGuidSafe : String get() = paymentReceiverGuid ?: ""
    val totalSafe : Double get() = total ?: 0.0
}
