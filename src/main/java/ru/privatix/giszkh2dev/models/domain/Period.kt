/*
 * Represents a year and a zero-based month, matching Calendar.MONTH and defaulting to the current
 * one, with month-offset arithmetic and year-then-month ordering.
 */
package ru.privatix.giszkh2dev.models.domain

import java.util.Calendar

data class Period(
    val periodMonth: Int = Calendar.getInstance().get(Calendar.MONTH),
    val periodYear: Int = Calendar.getInstance().get(Calendar.YEAR)
) : Comparable<Period> {

    operator fun plus(limit: Int): Period {
        // Integer division and remainder truncate toward zero, so negative offsets need the
        // correction below: Period(1, 10) + (-3) first gives year 10, month -2, then month 10 of
        // year 9.
        var year = periodYear + (periodMonth + limit) / 12
        var month = (periodMonth + limit) % 12
        // Negative remainder: borrow a year so the month stays in 0..11
        if (month < 0) {
            year--
            month += 12
        }
        return Period(month, year)
    }

    operator fun minus(limit: Int) = this + (-limit)

    override operator fun compareTo(other: Period): Int {
        val compare = this.periodYear.compareTo(other.periodYear)
        return if (compare == 0) this.periodMonth.compareTo(other.periodMonth) else compare
    }
}
