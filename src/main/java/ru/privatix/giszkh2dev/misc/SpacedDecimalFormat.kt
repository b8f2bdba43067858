/*
 * A DecimalFormat that always uses '.' for decimals and a no-break space for grouping, whatever
 * the locale. With the default pattern, 1234567.5 becomes "1 234 567.50".
 */
package ru.privatix.giszkh2dev.misc

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class SpacedDecimalFormat : DecimalFormat {

    constructor() : super("#,##0.00") {
        configureSymbols()
    }

    constructor(pattern: String) : super(pattern) {
        configureSymbols()
    }

    private fun configureSymbols() {
        val symbols = decimalFormatSymbols
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = '\u00a0'
        // The decimalFormatSymbols getter returns a copy, so the changed symbols must be set back.
        decimalFormatSymbols = symbols
    }
}
