/*
 * Common base for payment option rows, each tagged with its view type.
 */
package ru.privatix.giszkh2dev.adapters

import ru.privatix.giszkh2dev.models.PaymentOptionsViewType

sealed class PaymentOptionsItem(val viewType: PaymentOptionsViewType)
