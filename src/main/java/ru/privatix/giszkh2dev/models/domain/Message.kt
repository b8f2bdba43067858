/*
 * Maps a message type code to a localized text saying why readings cannot be entered; only the two
 * codes in the companion object yield text, and any other type, null included, yields an empty
 * string.
 */
package ru.privatix.giszkh2dev.models.domain

import android.content.Context
import ru.privatix.giszkh2.R

data class Message(val messageType: String?, val details: String = "") {
    fun getAllowedMessage(context: Context): String {
        return when (messageType) {
            AUTOMATIC_REPORTING -> context.getString(R.string.common_impossible_set_readings_automatic)
            CALIBRATION_DATE_HAS_COME -> context.getString(R.string.common_impossible_set_readings_confirmation)
            else -> ""
        }
    }

    companion object{
        const val AUTOMATIC_REPORTING = "AUTOMATIC_REPORTING"
        const val CALIBRATION_DATE_HAS_COME = "CALIBRATION_DATE_HAS_COME"
    }
}
