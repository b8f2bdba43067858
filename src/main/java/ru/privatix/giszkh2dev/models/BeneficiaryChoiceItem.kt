package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.Beneficiary

/**
 * Класс для хранения данных о сумме, которую получит выгодоприобретатель.
 */
data class BeneficiaryChoiceItem(val beneficiary: Beneficiary, // выгодоприобретатель
                                 var isChosen:Boolean = true, // выбран ли?
                                 var amount: Double = beneficiary.receiverRemainder //сумма, перечисляемая ему
){
    /**
     * Equality and hash use only beneficiary, so items differing in isChosen or amount count as
     * equal in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        return beneficiary == (other as? BeneficiaryChoiceItem)?.beneficiary
    }
    override fun hashCode(): Int {
        return beneficiary.hashCode()
    }
}
