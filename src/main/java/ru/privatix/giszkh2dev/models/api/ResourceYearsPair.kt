package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.MunicipalResourceWithYears

/**
 * Pairs a municipal resource with its years; only municipalResourceRef may be absent.
 */
data class ResourceYearsPair(
    /**
     * Идентификатор коммунального ресурса на сервере
     */
    val municipalResourceRef: String? = null,
    /** Список годов с работами по содержанию ОИ **/
    val years: List<Int>,
    /** Коммунальный ресурс относящийся к МКД и годам для ПОИ (в том случае если МКД содержит ОИ) **/
    val municipalResource: MunicipalResourceWithYears,
)
