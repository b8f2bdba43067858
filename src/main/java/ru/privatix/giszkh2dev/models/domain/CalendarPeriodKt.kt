/*
 * Gives a period's length in milliseconds, whatever order its endpoints are in.
 */
@file:JvmName("CalendarPeriodKt")

package ru.privatix.giszkh2dev.models.domain

import kotlin.math.abs

fun CalendarPeriod.getTime(): Long {
    return abs(endDate.timeInMillis - startDate.time.time)
}
