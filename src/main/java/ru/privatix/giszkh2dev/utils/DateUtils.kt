/*
 * Parses and formats dates in a fixed set of patterns. Each pattern is backed by one shared
 * SimpleDateFormat, which is locked while in use because it keeps mutable state between calls.
 * Other patterns passed to parseWithFormat get formatters cached per pattern string. The strict
 * parse methods throw ParseException, also on null input. The Safe variants catch it and return
 * the current moment, usually truncated with truncateTo. The last group exposes the same functions
 * under other names.
 */
package ru.privatix.giszkh2dev.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.WeakHashMap

object DateUtils {
    /**
     * Keys are held weakly, so an entry may be dropped once nothing else references its pattern
     * string; the next call then builds a fresh formatter.
     */
    private val formatCache = WeakHashMap<String, SimpleDateFormat>()

    /**
     * Formatters use the device's default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy")

    private val dateTimeRuFormat = SimpleDateFormat("dd.MM.yyyy г. HH:mm")

    private val timeDateFormat = SimpleDateFormat("HH:mm dd.MM.yyyy")
    private val monthYearFormat = SimpleDateFormat("MM.yyyy")
    private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")

    @Throws(ParseException::class)
    fun parseWithFormat(calendar: String?, format: String): Calendar {
        // Null or empty input returns the current moment; only malformed text throws.
        if (calendar.isNullOrEmpty()) {
            return Calendar.getInstance()
        }
        val simpleDateFormat = getFormatFor(format)
        val date = synchronized(simpleDateFormat) { simpleDateFormat.parse(calendar) }
        return Calendar.getInstance().also { if (date != null) it.time = date }
    }

    @Throws(ParseException::class)
    private fun parseDateTimeCalendar(calendar: String?): Calendar {
        if (calendar == null) throw ParseException("NPE", 0)
        val simpleDateFormat = dateTimeFormat
        return synchronized(simpleDateFormat) { simpleDateFormat.parse(calendar) }
                .let { Calendar.getInstance().apply { time = it } }
    }

    /**
     * Null input gives the current moment, but malformed text gives null, which lets
     * formatTimeDate return its input unchanged.
     */
    private fun parseCalendarSafe(calendar: String?): Calendar? {
        return try {
            parseDateTimeCalendar(calendar)
        } catch (ex: ParseException) {
            if (calendar == null) Calendar.getInstance() else null
        }
    }

    private fun getFormatFor(format: String): SimpleDateFormat {
        // The five fixed patterns reuse the shared instances, so they are locked by the same
        // monitor as the dedicated parse methods.
        return when (format) {
            "dd.MM.yyyy" -> dateFormat
            "dd.MM.yyyy г. HH:mm" -> dateTimeRuFormat
            "dd.MM.yyyy HH:mm" -> dateTimeFormat
            "HH:mm dd.MM.yyyy" -> timeDateFormat
            "MM.yyyy" -> monthYearFormat
            else -> synchronized(formatCache) {
                val cachedFormat = formatCache[format]
                if (cachedFormat != null) {
                    cachedFormat
                } else {
                    val simpleFormat = SimpleDateFormat(format)
                    formatCache[format] = simpleFormat
                    simpleFormat
                }
            }
        }
    }

    @Throws(ParseException::class)
    fun parseDate(calendar: String?): Date {
        if (calendar == null) throw ParseException("NPE", 0)
        return synchronized(dateFormat) { dateFormat.parse(calendar) }
    }

    /**
     * Malformed or null input falls back to today at midnight.
     */
    fun parseDateOrToday(calendar: String?): Date {
        return try {
            parseDate(calendar)
        } catch (ex: ParseException) {
            truncateTo(Calendar.getInstance(), Calendar.DAY_OF_MONTH).time
        } catch (ex: NullPointerException) {
            truncateTo(Calendar.getInstance(), Calendar.DAY_OF_MONTH).time
        }
    }

    fun formatDate(calendar: Calendar): String = synchronized(dateFormat) { dateFormat.format(calendar.time) }

    @Throws(ParseException::class)
    fun parseDateTimeRu(calendar: String?): Calendar {
        if (calendar == null) throw ParseException("NPE", 0)
        val simpleDateFormat = dateTimeRuFormat
        return synchronized(simpleDateFormat) { simpleDateFormat.parse(calendar) }
                .let { Calendar.getInstance().apply { time = it } }
    }

    fun parseDateTimeRuSafe(calendar: String?): Calendar {
        return try {
            parseDateTimeRu(calendar)
        } catch (ex: ParseException) {
            Calendar.getInstance()
        }
    }

    // Month+Year

    @Throws(ParseException::class)
    fun parseMonthYear(calendar: String?): Calendar {
        if (calendar == null) throw ParseException("NPE", 0)
        return synchronized(monthYearFormat) {
            monthYearFormat.parse(calendar).let {
                Calendar.getInstance().apply {
                    time = it
                    // The result is normalized to the first day of the month at midnight.
                    truncateTo(this, Calendar.MONTH)
                }
            }
        }
    }

    fun parseMonthYearSafe(calendar: String?): Calendar {
        return try {
            parseMonthYear(calendar)
        } catch (ex: ParseException) {
            truncateTo(Calendar.getInstance(), Calendar.MONTH)
        }
    }

    // Date

    @Throws(ParseException::class)
    fun parseDateCalendar(calendar: String?): Calendar {
        if (calendar == null) throw ParseException("NPE", 0)
        val simpleDateFormat = dateFormat
        return synchronized(simpleDateFormat) { simpleDateFormat.parse(calendar) }
                .let { Calendar.getInstance().apply { time = it } }
    }

    fun parseDateCalendarSafe(calendar: String?): Calendar {
        return try {
            parseDateCalendar(calendar)
        } catch (ex: ParseException) {
            truncateTo(Calendar.getInstance(), Calendar.DAY_OF_MONTH)
        }
    }

    fun todayTruncatedTo(type: Int) = Calendar.getInstance().apply { truncateTo(this, type) }

    /**
     * Rewrites a "dd.MM.yyyy HH:mm" string as "HH:mm dd.MM.yyyy". Null input formats the current
     * time, and unparsable text is returned as it is.
     */
    fun formatTimeDate(source: String?): String? {
        val date = parseCalendarSafe(source)

        return if (date != null) {
            synchronized(timeDateFormat) { timeDateFormat.format(date.time) }
        } else source
    }

    // Resets all calendar fields smaller than the given one
    fun truncateTo(calendar: Calendar, type: Int): Calendar {
        // Each block resets one field and stops once it reaches the requested unit, so every
        // smaller field ends up reset. MONTH gives the first day of the month at midnight, and
        // DAY_OF_MONTH gives midnight. Any other constant, such as YEAR or the 12-hour HOUR, falls
        // through to January 1. The calendar passed in is modified and returned.
        when (type) {
            Calendar.MILLISECOND -> return calendar
            else -> calendar.set(Calendar.MILLISECOND, 0)
        }
        when (type) {
            Calendar.SECOND -> return calendar
            else -> calendar.set(Calendar.SECOND, 0)
        }
        when (type) {
            Calendar.MINUTE -> return calendar
            else -> calendar.set(Calendar.MINUTE, 0)
        }
        when (type) {
            Calendar.HOUR_OF_DAY -> return calendar
            else -> calendar.set(Calendar.HOUR_OF_DAY, 0)
        }
        when (type) {
            Calendar.DAY_OF_MONTH -> return calendar
            else -> calendar.set(Calendar.DAY_OF_MONTH, 1)
        }
        when (type) {
            Calendar.MONTH -> return calendar
            else -> calendar.set(Calendar.MONTH, 0)
        }
        return calendar
    }

    fun subtractFromDate(date: Calendar, unit: Int, amount: Int): Calendar {
        // Modifies and returns the given calendar; a negative amount moves it forward.
        date.add(unit, -amount)
        return date
    }

    // The same conversions under the names their callers use.
    fun truncateTo2(calendar: Calendar, type: Int) = truncateTo(calendar, type)
    fun stringToCalendar(calendar: String?) = parseDateCalendarSafe(calendar)
    fun stringToDate(calendar: String?, format: String) = parseWithFormat(calendar, format)
    fun dateToString(calendar: Calendar) = formatDate(calendar)
    fun dateFromString(calendar: String?) = parseDateOrToday(calendar)
    /**
     * Unparsable text falls back to the current moment, just as null does.
     */
    fun fromDateTimeStringSafe(calendar: String?) = parseCalendarSafe(calendar) ?: Calendar.getInstance()
}
