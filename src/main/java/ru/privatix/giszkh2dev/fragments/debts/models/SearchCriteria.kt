/*
 * SearchCriteria holds the debt search filter: an optional number, a date period and the chosen
 * debt types. It can be parcelled, and the companion checks the number and the period.
 */
package ru.privatix.giszkh2dev.fragments.debts.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import ru.privatix.giszkh2dev.models.domain.CalendarPeriod
import ru.privatix.giszkh2dev.utils.DateUtils

/**
 * By default the period runs from one year ago to today. Both ends are passed through
 * DateUtils.truncateTo2 at the DATE field.
 */
data class SearchCriteria(
    val number: String? = null,
    val period: CalendarPeriod = CalendarPeriod(
        DateUtils.truncateTo2(
            Calendar.getInstance().apply {
                this[Calendar.YEAR] = this[Calendar.YEAR] - 1
            },
            Calendar.DATE), DateUtils.truncateTo2(
            Calendar.getInstance(),
            Calendar.DATE)),
    val types: List<DebtType> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(number)
        writeParcelable(period, flags)
        writeInt(types.size)
        // After the count, each type is written inline, without its own framing. createFromParcel
        // must read the count first and then exactly that many DebtType entries, in the same
        // order.
        types.forEach{ it.writeToParcel(out, flags) }
    }

    companion object {
        fun isValidNumber(number: String?): Boolean {
            // Null or empty numbers are valid. Other numbers pass up to 30 characters, so 30
            // passes and 31 fails.
            return if (number.isNullOrEmpty()) true else number.length <= 30
        }

        /**
         * @return true, если разница между периодированием не больше одного года
         */
        fun isValidPeriod(period: CalendarPeriod): Boolean {
            // The end date, with its time of day, is moved back one year and compared with the
            // start. For an end on day D of year Y, a start on D of Y-1 or later passes, and one a
            // day earlier fails.
            return Calendar.getInstance().run {
                time = period.endDate.time
                this[Calendar.YEAR] = this[Calendar.YEAR] - 1
                if (this <= period.startDate) {
                    true
                } else { false }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchCriteria> {
            override fun createFromParcel(source: Parcel): SearchCriteria {
                val number = source.readString()
                // The read must follow number and come before the type count, because that is the
                // order writeToParcel uses. The assertion throws if no period was stored.
                val period = source.readParcelable<CalendarPeriod>(SearchCriteria::class.java.classLoader)!!
                val size = source.readInt()
                val list = ArrayList<DebtType>(size)
                for (t in 0 until size)
                    list.add(DebtType.CREATOR.createFromParcel(source))
                return SearchCriteria(number, period, list)
            }

            override fun newArray(size: Int): Array<SearchCriteria?> = arrayOfNulls(size)
        }
    }
}
