/*
 * Describes a beneficiary row in the payment documents list that changes its parent document's
 * remainder when checked or unchecked. parent must be assigned before isChecked changes or
 * canChooseInsurance is read.
 */
package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.Beneficiary

/**
 * Элемент списка платежных документов, описывающий выгодоприобретателя.
 */
class BeneficiaryPDItem(val beneficiary: Beneficiary, val canSelect: Boolean)
    : PaymentDocumentsItem(PaymentDocumentsItem.Type.BENEFICIARY, null) {

    var checkedChangeListener: ((BeneficiaryPDItem, Boolean)->Unit)?=null
    lateinit var parent: DocumentPDItem
        internal set
    var isChecked = true
        set(value) {
            if (field!=value) {
                field = value
                val prev = parent.remainder
                val current = beneficiary.receiverRemainder
                // Unchecking subtracts this beneficiary's remainder and checking adds it back:
                // with a parent at 500 and a remainder of 200, the parent goes to 300, then back
                // to 500.
                parent.remainder = prev+(if (!isChecked) -current else current)
                checkedChangeListener?.invoke(this,isChecked)
            }
        }
    val beneficiaryRemainder: Double
        get() = beneficiary.receiverRemainder // сумма, перечисляемая выгодоприобретателю
    val canChooseInsurance: Boolean
        get() = parent.canChooseInsurance // можно ли выбирать страховку?
}
