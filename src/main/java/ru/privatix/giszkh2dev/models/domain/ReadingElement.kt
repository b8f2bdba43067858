/*
 * Holds mutable indication and unit strings, with read accessors that never return null.
 */
package ru.privatix.giszkh2dev.models.domain

class ReadingElement(
        var indication: String? = null,
        var unit: String? = null
) {

    val unitSafe: String
        get() = unit ?: ""

    /**
     * Null or unparsable text, such as "12,5", reads as 0.0.
     */
    val indicationValueSafe: Double
        get() = indication?.toDoubleOrNull() ?: 0.0

}
