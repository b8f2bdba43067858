/*
 * Holds charged and paid totals for a year, or a year and month, with that period's service
 * accruals, and turns the period into a Calendar or a Period. Equality and hash use only year and
 * month, so amounts and services don't affect set or map matching.
 */
package ru.privatix.giszkh2dev.models.domain

import java.util.Calendar
import ru.privatix.giszkh2dev.utils.DateUtils
import ru.privatix.giszkh2dev.utils.FieldUtils

class AccrualsPayment(
    var periodYear: Int = 0,
    var periodMonth: Int? = null,
    var charged: Double = 0.0,
    var paid: Double = 0.0,
    private val services: List<AccrualsService>? = null
) {
    val servicesSafe: List<AccrualsService> get() {
        return services ?: ArrayList()
    }

    val calendar: Calendar get() {
        val calendar = Calendar.getInstance()
        DateUtils.truncateTo2(calendar, Calendar.YEAR)
        calendar[Calendar.YEAR] = periodYear
        if (periodMonth != null) {
            // periodMonth counts from 1 and Calendar.MONTH from 0, so 3 becomes 2; with no month,
            // the month left after truncation stays.
            calendar[Calendar.MONTH] = periodMonth!! - 1
        }
        return calendar
    }

    val period: Period get() {
        // A missing month counts as 1, then becomes 0-based: month 5 of 2020 gives Period(4,
        // 2020), and null gives Period(0, 2020).
        return Period((if (periodMonth != null) periodMonth else 1)!! - 1, periodYear)
    }

    fun hasPeriodMonth(): Boolean {
        return periodMonth != null
    }

    override fun hashCode(): Int {
        return FieldUtils.safeHash(periodYear) xor FieldUtils.safeHash(periodMonth)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccrualsPayment) return false

        return FieldUtils.equalsNullable(periodYear, other.periodYear) && FieldUtils.equalsNullable(periodMonth, other.periodMonth)
    }
}
