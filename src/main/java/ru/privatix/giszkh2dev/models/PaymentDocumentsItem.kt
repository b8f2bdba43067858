package ru.privatix.giszkh2dev.models

/**
 * The constructor is private, so subclasses must be nested inside this class.
 */
abstract class PaymentDocumentsItem private constructor(val type: Type) {
    enum class Type {
        ADDRESS,
        AGENCY,
        PD,
        BENEFICIARY,
        SEPARATOR,
        FOOTER
    }
}
