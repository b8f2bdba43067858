package ru.privatix.giszkh2dev.models.api

/**
 * Запрос детальной информации по услугам
 */
data class ServicesRequest(
    /**
     * Идентификатор платежного документа подразделения с таким помещением.
     * Детали начислений услуг по помещению
     */
    val paymentDocID: String,
    /**
     * Период
     */
    val period: String
)
