package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.BeneficiaryServices

/**
 * All amounts arrive as strings and each may be null.
 */
data class ServicesResponse(
    /**
     * Список услуг
     */
    private val beneficiaryServices: List<BeneficiaryServices>? = null,
    /**
     * Задолженность
     */
    val previousPeriodDebts: String? = null,
    /**
     * Аванс на начало расчетного периода
     */
    val beginningPeriodAdvance: String? = null,
    /**
     * Итого с задолженностью и авансом
     */
    val totalWithDebtAndAdvance: String? = null,
    /**
     * Сумма начислений
     */
    val total: String? = null,
    /**
     * Субсидии, компенсации и другие меры социальной поддержки
     */
    val subsidiesCompensationsAndOtherSocialSupportMeasures: String? = null,
) {
    /**
     * Returns an empty list when the services list is absent, so callers never handle null.
     */
    val beneficiaryServicesSafe: List<BeneficiaryServices> get() = beneficiaryServices ?: listOf()
}
