/*
 * Holds one appeal's identity, status, topic, dates and change count. From these it derives
 * whether the appeal has unread changes and whether it can be swiped.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

data class Appeal(

        var appealID: String,
        var status: AppealStatus,
        var createDate: String,
        var topic: AppealTopicShort,
        var sendDate: String,
        var countOfChanges: Int = 0,
        var lastUpdateUnixTime: Long

) {

    val hasUnreadChanges: Boolean
        get() = countOfChanges > 0

    /**
     * Only the SENT, IN_PROGRESS and NOT_SEND statuses allow a swipe; every other status returns
     * false.
     */
    fun isSwipeable(): Boolean {
        return when(status) {
            AppealStatus.SENT, AppealStatus.IN_PROGRESS, AppealStatus.NOT_SEND ->
                true
            else ->
                false
        }
    }
}
