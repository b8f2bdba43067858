/*
 * Response carrying a single count of months, as a data class compared by value.
 */
package ru.privatix.giszkh2dev.models

data class MaxSearchValuesDepthResponse(
    val months: Int
)
