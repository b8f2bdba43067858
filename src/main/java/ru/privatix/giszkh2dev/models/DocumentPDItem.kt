/*
 * Payment-document row whose remainder starts as the sum of its beneficiary children's remainders.
 * It notifies optional listeners when the remainder or the checked flag changes. Construction also
 * links each child back through parent and works out once whether insurance may be chosen.
 */
package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.AccountType
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentType

class DocumentPDItem(
    val accountDocument: AccountDocument,
    val canSelectOnlyDocument: Boolean,
    val children: List<BeneficiaryPDItem>
) : PaymentDocumentsItem(PaymentDocumentsItem.Type.PD) {
    var remainder: Double = 0.0
        /**
         * Only code in this module can assign it, and the listener fires on every assignment with
         * the old and new values, even when they are equal.
         */
        internal set(value) {
            val oldRemainder = field
            field = value
            remainderChangeListener?.invoke(this, oldRemainder, value)
        }
    val canChooseInsurance: Boolean

    var isChecked: Boolean = true
        set(value) {
            // The guard means that assigning the current value again does not notify the listener.
            if (field != value) {
                field = value
                checkedChangeListener?.invoke(this, value)
            }
        }

    var remainderChangeListener: ((item: DocumentPDItem, oldValue: Double, newValue: Double) -> Unit)? =
        null
    var checkedChangeListener: ((item: DocumentPDItem, isChecked: Boolean) -> Unit)? = null

    init {
        children.forEach {
            it.parent = this
            // The listeners are still null during init, so these additions notify no one; for
            // example, children holding 100.0 and 50.5 give a remainder of 150.5.
            remainder += it.beneficiaryRemainder
        }
        // Insurance is offered only for default, non-capital-repair documents that allow the choice
        canChooseInsurance = accountDocument.document.paymentDocumentTypeSafe ==
                PaymentDocumentType.DEFAULT
                && (AccountType.CAPITAL_REPAIR.name != accountDocument.document.accountType.value)
                && accountDocument.document.insuranceProductChoicePossible
    }
}
