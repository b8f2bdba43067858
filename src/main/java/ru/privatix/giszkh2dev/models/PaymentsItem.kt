package ru.privatix.giszkh2dev.models

import java.util.Calendar

import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.Beneficiary

class PaymentsItem : Comparable<PaymentsItem> {
    /**
     * Defaults to 0, which equals TYPE_ADDRESS, until a factory sets it.
     */
    var type: Int = 0

    var address: String? = null
    var beneficiary: Beneficiary? = null

    /**
     * Значение может использоваться как: юридическое лицо, лицевой счет, просто любые доп-данные.
     */
    var subtitle: String? = null
    var accountDocument: AccountDocument? = null
    var isChecked = false
    var addressesCount: Int = 0

    companion object {
        const val TYPE_ADDRESS = 0
        const val TYPE_SUBTITLE = 1
        const val TYPE_DOCUMENT = 2
        const val TYPE_FREE_REQUISITE = 3
        const val TYPE_BENEFICIARY = 4
        const val TYPE_LAST = 5

        fun makeAddress(address: String?): PaymentsItem {
            val item: PaymentsItem = PaymentsItem()
            item.type = TYPE_ADDRESS
            item.address = address
            return item
        }

        fun makeBeneficiary(beneficiary: Beneficiary?): PaymentsItem {
            val item = PaymentsItem()
            item.type = TYPE_BENEFICIARY
            item.beneficiary = beneficiary
            return item
        }

        fun makeDocument(document: AccountDocument?): PaymentsItem {
            val item = PaymentsItem()
            item.type = TYPE_DOCUMENT
            item.accountDocument = document
            return item
        }

        /**
         * Free requisites and subtitles both keep their text in subtitle, so both sort by it.
         */
        fun makeFreeRequisite(subtitle: String?): PaymentsItem {
            val item = PaymentsItem()
            item.type = TYPE_FREE_REQUISITE
            item.subtitle = subtitle
            return item
        }

        fun makeSubtitle(title: String?): PaymentsItem {
            val item = PaymentsItem()
            item.type = TYPE_SUBTITLE
            item.subtitle = title
            return item
        }
    }

    /**
     * Типы items отличаются, они не сравниваются

     * Порядок сравнения:
     * 1) количество адресов
     * 2) адрес
     * 3) юр.лицо/лицевой счет
     * 4) дата документа
     * @param other сравниваемый объект
     */
    override fun compareTo(other: PaymentsItem): Int {
        // сначала сортируем по количеству адресов
        var result = other.addressesCount - addressesCount

        // result already holds the count order, descending: with 3 addresses against 1, 1 - 3 =
        // -2, so this item goes first.
        if (result == 0) {
            // A null address on this item ties with another null address and ranks below a non-null one.
            result = address.compareToSafe(other.address)
        }

        // потом по названию услуги/юр.лица/лицевого счета
        if (result == 0) {
            result = subtitle.compareToSafe(other.subtitle)
        }

        // теперь дата
        if (result == 0) {
            // Dates compare other against this, so later payment dates sort first; a null date on
            // either document's chain ranks below a non-null date, and two null dates tie.
            result = other.accountDocument
                        ?.document
                        ?.paymentDateCalendar
                        .compareToSafe(this.accountDocument?.document?.paymentDateCalendar)
        }
        return result
    }
}

/**
 * A null ranks below a non-null value without comparing, and two nulls are equal.
 */
fun String?.compareToSafe(other: String?): Int {
    if (this == null) return if (other == null) 0 else -1
    if (other == null) {
        return 1
    }

    return this.compareTo(other)
}

fun Calendar?.compareToSafe(other: Calendar?): Int {
    if (this == null) return if (other == null) 0 else -1
    if (other == null) {
        return 1
    }
    return this.compareTo(other)
}
