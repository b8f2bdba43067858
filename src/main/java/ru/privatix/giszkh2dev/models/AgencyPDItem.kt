package ru.privatix.giszkh2dev.models

/**
 * Элемент списка платежных документов: заголовок организации; тень отделяет первый заголовок
 * под адресом.
 */
class AgencyPDItem(val agency: String, val isShadowVisible: Boolean) : PaymentDocumentsItem(PaymentDocumentsItem.Type.AGENCY)
