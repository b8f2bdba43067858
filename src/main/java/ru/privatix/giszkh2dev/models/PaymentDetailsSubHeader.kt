/*
 * A title with an optional value and text color, both null by default.
 */
package ru.privatix.giszkh2dev.models

data class PaymentDetailsSubHeader(
        val title: String,
        val value: CharSequence? = null,
        val customTextColor : Int? = null
)
