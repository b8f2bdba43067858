package ru.privatix.giszkh2dev.models

/**
 * An item of the payment documents list; its type picks the row layout.
 */
abstract class PaymentDocumentsItem protected constructor(val type: Type, tag: Any? = null) {
    enum class Type {
        ADDRESS,
        AGENCY,
        PD,
        BENEFICIARY,
        SEPARATOR,
        FOOTER
    }
}
