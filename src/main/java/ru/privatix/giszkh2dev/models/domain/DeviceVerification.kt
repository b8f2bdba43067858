/*
 * Describes one verification of a metering device: its dates, author, organization, reason,
 * planned flag, resource, and up to three start and three end readings. The six readings arrive as
 * separate nullable constructor arguments. Each accessor repacks the non-null ones, in slot order,
 * into the startReadings or endReadings list, rebuilding the list on every call. The count
 * properties and the indexed getters read through those lists, so callers can ask for any index
 * without checking bounds.
 */
package ru.privatix.giszkh2dev.models.domain

class DeviceVerification(
    var verificationDate: String?,
    var verificationEndDate: String?,
    var authorInfo: String?,
    private val startReading1: ReadingElement?,
    private val startReading2: ReadingElement?,
    private val startReading3: ReadingElement?,
    private val endReading1: ReadingElement?,
    private val endReading2: ReadingElement?,
    private val endReading3: ReadingElement?,
    // Accepted but not stored
    extra: String?,
    var planned: Boolean,
    var resource: Resource,

    var organizationInfo: String?,

    var calibrationReason: String?
) {
    /**
     * Each accessor reassigns both list fields, so they never keep state from earlier calls.
     */
    private var startReadings: ArrayList<ReadingElement>? = null
    private var endReadings: ArrayList<ReadingElement>? = null
    fun getEndReadingsSafe() : List<ReadingElement>{
        endReadings = arrayListOf()
        if (endReading1!=null) {
            endReadings?.add(endReading1!!)
        }
        if (endReading2!=null) {
            endReadings?.add(endReading2!!)
        }
        if (endReading3!=null) {
            endReadings?.add(endReading3!!)
        }
        return endReadings?: arrayListOf()
    }
    /**
     * Ranges from 0 to 3 and counts only the end slots that are not null.
     */
    val endReadingCount: Int get() {
        return getEndReadingsSafe().size
    }
    // Rebuilds both reading lists from the non-null individual readings
    private fun initReadings(){
        startReadings = arrayListOf()
        if (startReading1!=null) {
            startReadings?.add(startReading1!!)
        }
        if (startReading2!=null) {
            startReadings?.add(startReading2!!)
        }
        if (startReading3!=null) {
            startReadings?.add(startReading3!!)
        }
        endReadings  = arrayListOf()
        if (endReading1!=null) {
            endReadings?.add(endReading1!!)
        }
        if (endReading2!=null) {
            endReadings?.add(endReading2!!)
        }
        if (endReading3!=null) {
            endReadings?.add(endReading3!!)
        }
    }
    fun getEndReadingElementSafe(i: Int) : ReadingElement{
        initReadings()
        // Indexes count only non-null readings. With endReading1 null and endReading2 set, index 0
        // returns endReading2. An index past the end returns a new empty ReadingElement instead of
        // throwing.
        return endReadings?.getOrNull(i) ?: ReadingElement()
    }
    val startReadingCount: Int get() {
        return getStartReadingsSafe().size
    }
    fun getStartReadingElementSafe(i: Int) : ReadingElement{
        initReadings()
        // Same indexing as the end readings: gaps between slots shift later readings down.
        return startReadings?.getOrNull(i) ?: ReadingElement()
    }
    fun getStartReadingsSafe() : List<ReadingElement>{
        startReadings = arrayListOf()
        if (startReading1!=null) {
            startReadings?.add(startReading1!!)
        }
        if (startReading2!=null) {
            startReadings?.add(startReading2!!)
        }
        if (startReading3!=null) {
            startReadings?.add(startReading3!!)
        }
        return startReadings?: arrayListOf()
    }
}
