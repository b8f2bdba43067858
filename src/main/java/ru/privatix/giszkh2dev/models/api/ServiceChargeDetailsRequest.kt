package ru.privatix.giszkh2dev.models.api

/**
 * Asks for charge details by a single payment document identifier.
 */
class ServiceChargeDetailsRequest(
    /**
     * Идентификатор платежного документа подразделения с таким помещением.
     * Детали начислений услуг по помещению
     */
    val paymentDocumentGuid: String
)
