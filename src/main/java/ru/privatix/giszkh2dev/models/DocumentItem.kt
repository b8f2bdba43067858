/*
 * List entry for the documents screen that can be a subtitle, an insurance product or an address.
 * The type code tells which one of the nullable fields carries the data. Each factory sets the
 * type and fills only its own field, leaving the others null.
 */
package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.AccountDocument

class DocumentItem {
    companion object {
        const val TYPE_SUBTITLE: Int = 0
        const val TYPE_INSURANCE_PRODUCT: Int = 1
        const val TYPE_ADDRESS: Int = 2
        const val TYPE_LAST: Int = 3

        fun makeInsuranceProduct(accountDocument: AccountDocument?): DocumentItem {
            return DocumentItem().apply {
                type = TYPE_INSURANCE_PRODUCT
                this.accountDocument = accountDocument
            }
        }

        fun makeAddress(address: String?): DocumentItem {
            return DocumentItem().apply {
                type = TYPE_ADDRESS
                this.address = address
            }
        }

        fun makeSubtitle(recipientName: String?): DocumentItem {
            return DocumentItem().apply {
                type = TYPE_SUBTITLE
                this.recipientName = recipientName
            }
        }
    }

    /**
     * The default of 0 equals TYPE_SUBTITLE, so an item built without a factory reads as a
     * subtitle.
     */
    var type: Int = 0
    var accountDocument: AccountDocument? = null
    var address: String? = null
    var recipientName: String? = null
}
