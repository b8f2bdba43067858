/*
 * Payment options row wrapping a beneficiary choice together with its view type.
 */
package ru.privatix.giszkh2dev.adapters

import ru.privatix.giszkh2dev.models.BeneficiaryChoiceItem
import ru.privatix.giszkh2dev.models.PaymentOptionsViewType

data class PaymentOptionsBeneficiaryItem(
        val type: PaymentOptionsViewType,
        val item: BeneficiaryChoiceItem
) : PaymentOptionsItem(type)
