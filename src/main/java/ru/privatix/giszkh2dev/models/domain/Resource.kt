/*
 * Holds a resource name with reading start and deadline date strings, and exposes the dates raw,
 * with null replaced by empty text, or reformatted through DateUtils.
 */
package ru.privatix.giszkh2dev.models.domain

import ru.privatix.giszkh2dev.utils.DateUtils

class Resource(private var resourceName: String? = null, var resourceCode: String? = null, readingStartInputDate: String? = null, readingDeadlineDate: String? = null) {

    var readingStartInputDate: String? = readingStartInputDate
    var readingDeadlineDate: String? = readingDeadlineDate
    /**
     * These private copies are fixed at construction. Later assignments to readingStartInputDate
     * or readingDeadlineDate change the *DateSafe getters but not the *Calendar or
     * start/endInputDateSafe getters.
     */
    private var startInputDate: String? = readingStartInputDate
    private var endInputDate: String? = readingDeadlineDate

    val readingStartInputCalendar: String
        get() = DateUtils.formatDate(DateUtils.parseDateCalendarSafe(startInputDate))

    val readingDeadlineCalendar: String
        get() = DateUtils.formatDate(DateUtils.parseDateCalendarSafe(endInputDate))

    val startInputDateSafe: String
        get() = startInputDate ?: ""

    val endInputDateSafe: String
        get() = endInputDate ?: ""

    val resourceNameSafe: String
        get() = resourceName ?: ""

    /**
     * Uses the same formatting as readingStartInputCalendar, but reads the current public property
     * instead of the construction-time copy.
     */
    val readingStartInputDateSafe: String
        get() = DateUtils.formatDate(DateUtils.parseDateCalendarSafe(readingStartInputDate))

    val readingDeadlineDateSafe: String
        get() = DateUtils.formatDate(DateUtils.parseDateCalendarSafe(readingDeadlineDate))

}
