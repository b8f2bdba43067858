package ru.privatix.giszkh2dev.models

/**
 * Элемент списка платежных документов: заголовок адреса.
 */
class AddressPDItem(val address: String?) : PaymentDocumentsItem(PaymentDocumentsItem.Type.ADDRESS)
