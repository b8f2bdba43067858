/*
 * Describes one appeal receiver and derives date summaries from its answers and action changes.
 * Private getters scan each list for its latest date, comparing values parsed by
 * FormatUtils.parseDateTime but returning the original strings; getMaxDate then merges both
 * results. Every getter recomputes on each access, so parsing repeats every time.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import ru.privatix.giszkh2dev.utils.FormatUtils

data class AppealReceiver(
    val receiverID: String,
    val receiverType: ReceiverType,
    val receiverShortName:String?,
    val receiverFullName:String,
    val receiverAppealStatus: AppealStatus,
    val plannedAnswerDate: String,
    val factualAnswerDate: String,
    val plannedExecutor: String,
    val answers: List<AppealAnswer>?,
    val appealActionChanges: List<AppealActionChange>?
){
    private val lastAnswerActionDate: String?
        get() {
        var lastDate:String? = null

        // The first entry seeds lastDate even when its receive date is null, which leaves it null
        // so the next entry seeds it instead; on equal parsed dates the later entry wins.
        answers?.forEach {
            if (lastDate == null){
                lastDate = it.receiveDate
            } else {
                it.receiveDate?.let {
                    val lastParsed = FormatUtils.parseDateTime(lastDate!!)
                    val itParsed = FormatUtils.parseDateTime(it)
                    if (itParsed >= lastParsed) lastDate = it
                }
            }
        }
        return lastDate
    }

    private val lastAppealActionDate: String?
        get() {
            var lastDate:String? = null

            appealActionChanges?.forEach {
                if (lastDate == null){
                    lastDate = it.actionDate
                } else {
                    val lastParsed = FormatUtils.parseDateTime(lastDate!!)
                    val itParsed = FormatUtils.parseDateTime(it.actionDate)
                    if (itParsed >= lastParsed) lastDate = it.actionDate
                }
            }
            return lastDate
        }


    /**
     * Missing receive dates become empty strings, so the list keeps one entry per answer; null
     * answers give an empty list.
     */
    val answerDates: List<String>
    get() = answers?.map{it.receiveDate ?: ""}?.toList() ?: ArrayList<String>()

    val appealActionChangesDates: List<String>
        get() = appealActionChanges?.map{it.actionDate}?.toList() ?: ArrayList<String>()

    val dates: List<String>
        get() = ArrayList<String>().apply {
            addAll(answerDates)
            addAll(appealActionChangesDates)
        }

    val lastActionDate: String?
        get() = getMaxDate(lastAppealActionDate, lastAnswerActionDate)

    val lastAnswerDate: String?
        get() = lastAnswerActionDate

    val receiverName: String
        get() = receiverShortName ?: receiverFullName

    /**
     * Returns the other value when one is null, so two nulls give null; on a tie it returns first.
     */
    fun getMaxDate(first: String?, second:String?): String?{
        if (first == null) return second
        if (second == null) return first
        val parsedFirst = FormatUtils.parseDateTime(first)
        val parsedSecond = FormatUtils.parseDateTime(second)
        return if (parsedFirst < parsedSecond) second else first
    }
}
