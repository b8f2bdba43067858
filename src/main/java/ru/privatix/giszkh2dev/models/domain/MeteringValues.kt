/*
 * Holds up to three reading elements for one reading date, plus metadata about that reading.
 * getReadingsSafe collects the non-null elements in slot order, and the count, hasReadings and
 * analyticReadings build on that list. The getMeteringNSafe methods and getReadingElementSafe
 * substitute a new empty ReadingElement for a missing slot. The secondary constructors either fill
 * only the elements, or set readingType and stamp lastUpdateDate.
 */
package ru.privatix.giszkh2dev.models.domain

class MeteringValues(var metering1   : ReadingElement? = null,
                            var metering2   : ReadingElement? = null,
                            var metering3   : ReadingElement? = null,
                            var valueDate   : Long = 0L,
                            var valueDateAsString   : String? = null,
                            var lastUpdateDate      : Long? = 0L,

                            var readingType         : String? = null,
                            var resource_code       : String? = "-1",
                            var device_id           : String? = null) {
    constructor(metering1: ReadingElement?, metering2: ReadingElement?, metering3: ReadingElement?) : this() {
        this.metering1 = metering1
        this.metering2 = metering2
        this.metering3 = metering3
    }
    /**
     * lastUpdateDate becomes the current epoch milliseconds, while every other field keeps its
     * default.
     */
    constructor(readingType: String?): this() {
        this.readingType = readingType
        this.lastUpdateDate = System.currentTimeMillis()
    }

    fun getFirstReadingInListSafe(): ReadingElement {
        return getMetering1Safe()
    }
    /**
     * Built from the non-null elements only, so with metering2 null the Reading receives two
     * elements.
     */
    val analyticReadings: Reading get() = Reading(this.getReadingsSafe(), this.valueDate)
    fun getReadingsCount(): Int {
        return getReadingsSafe().size
    }
    /**
     * Looks only at the first slot; an empty unit string maps to null.
     */
    fun getMeasurementUnits(): String? {
        return if (getMetering1Safe().unitSafe == "") null else getMetering1Safe().unitSafe
    }
    /**
     * Null slots are dropped without keeping positions: with only metering1 and metering3 set,
     * index 1 of this list holds metering3, whereas getReadingElementSafe(1) returns an empty
     * element.
     */
    fun getReadingsSafe(): List<ReadingElement> {
        val returnValue: MutableList<ReadingElement> = mutableListOf()
        if ((metering1 != null))
            returnValue.add(metering1!!)
        if ((metering2 != null))
            returnValue.add(metering2!!)
        if ((metering3 != null))
            returnValue.add(metering3!!)
        return returnValue
    }
    /**
     * A position outside 0..2 yields a fresh empty element rather than an exception.
     */
    fun getReadingElementSafe(pos: Int): ReadingElement {
        return when(pos) {
            0 -> { getMetering1Safe() }
            1 -> { getMetering2Safe() }
            2 -> { getMetering3Safe() }
            else -> ReadingElement()
        }
    }
    fun getMetering1Safe(): ReadingElement {
        return metering1 ?: ReadingElement()
    }
    fun getMetering2Safe(): ReadingElement {
        return metering2 ?: ReadingElement()
    }
    fun getMetering3Safe(): ReadingElement {
        return metering3 ?: ReadingElement()
    }
    fun hasReadings(): Boolean {
        return getReadingsCount() != 0
    }
    val valueDateAsStringSafe: String get() {
        return valueDateAsString ?: ""
    }
}
