/*
 * Lists the states an appeal can be in and maps each one to a localized display string, read from
 * the app's string resources through the given Context.
 */
package ru.privatix.giszkh2dev.models.domain.appeals

import android.content.Context

import ru.privatix.giszkh2.R

enum class AppealStatus {
    NOT_SEND,
    SENT,
    EXECUTED,
    RECALLED,
    IN_PROGRESS;

    companion object {
        /**
         * The when covers every constant with no else branch, so a new status won't compile until
         * it gets a string here.
         */
        fun getStatusText(context: Context, status: AppealStatus): String {
            return when (status) {
                NOT_SEND -> context.getString(R.string.common_appeal_stаtus_not_send)
                SENT -> context.getString(R.string.common_appeal_status_sent)
                EXECUTED -> context.getString(R.string.common_appeal_status_executed)
                RECALLED -> context.getString(R.string.common_appeal_status_recalled)
                IN_PROGRESS -> context.getString(R.string.common_appeal_status_in_progress)
            }
        }
    }
}
