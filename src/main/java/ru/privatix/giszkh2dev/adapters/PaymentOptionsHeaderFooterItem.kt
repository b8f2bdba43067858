/*
 * Header or footer row carrying a mutable total sum and an optional overpaid amount.
 */
package ru.privatix.giszkh2dev.adapters

import ru.privatix.giszkh2dev.models.PaymentOptionsViewType

data class PaymentOptionsHeaderFooterItem(
        val type: PaymentOptionsViewType,
        var totalSum: Double,
        val overpaidAmount: String?
) : PaymentOptionsItem(type)
