/*
 * Holds one metering device's data, with defaults for every field, and decides whether the user
 * should enter readings now. needSetReadings combines the check result, the manual-input flag, the
 * first resource's input window and the calibration plan date. The two private helpers compare the
 * current time with dates parsed from strings through DateUtils. The Safe getters turn null
 * messages, an empty resource list or a non-numeric period into defaults.
 */
package ru.privatix.giszkh2dev.models.domain

import android.text.TextUtils
import ru.privatix.giszkh2dev.utils.DateUtils
import java.util.Calendar

data class MeteringDevice(
    val meteringDeviceID: String = "",
    val meteringDeviceRootID: String = "",
    var municipalResources: List<Resource> = emptyList(),
    val meteringDeviceNumber: String = "",
    val startServiceDate: String = "",
    val calibrationPlanDate: String? = "",
    val calibrationPlanDateHasCome: Boolean = false,
    val calibrationNotificationPeriod: String = "1",
    val reportingPeriod: Period = Period(),

    val manualInputAllowed: Boolean = false,
    val checkResult: String? = "",
    val messages: List<Message>? = emptyList(),
    val lastUpdateUnixTime: String = "",
    val tariffType: Int = 0,
    val inputAllowedAnyDay: Boolean = false
) {
    val safeMessages: List<Message> get() { return messages ?: emptyList() }
    val firstMunicipalResourceSafe: Resource
        get() = if (municipalResources.isNotEmpty()) municipalResources[0] else Resource()
    /**
     * Number of months that isWarning subtracts from calibrationPlanDate when asked for a
     * notification; "3" gives 3, and a non-numeric value such as "x" falls back to 1.
     */
    val notificationForDeviceCalibrationPeriodSafe: Int
        get() {
            var returnValue = 1
            try {
                returnValue = this.calibrationNotificationPeriod.toInt()
            } catch (e:NumberFormatException) {
                // not a number: keep the default
            }
            return returnValue
        }

    /**
     * True only when there is no check result, manual input is allowed, at least one resource
     * exists, the first resource's input window or the any-day flag permits input, and the
     * calibration plan date has not been reached. Passing false means the notification period
     * plays no part here.
     */
    fun needSetReadings(): Boolean {
        return (checkResult.isNullOrEmpty()
                && manualInputAllowed
                && municipalResources.isNotEmpty()
                && isAddingReadingsPeriod(firstMunicipalResourceSafe.readingStartInputDateSafe,
                firstMunicipalResourceSafe.readingDeadlineDateSafe)
                && !isWarning(this, false))
    }


    /**
     * Both bounds are inclusive through >= and <=, and the dates are passed through truncateTo2 at
     * DAY_OF_MONTH first. The inputAllowedAnyDay flag overrides the window entirely.
     */
    private fun isAddingReadingsPeriod(readingStartDate: String, readingDeadlineDate: String): Boolean {
        val now = Calendar.getInstance()
        val c1 = DateUtils.truncateTo2(now, Calendar.DAY_OF_MONTH)
        val c2 = DateUtils.truncateTo2(DateUtils.parseDateCalendarSafe(readingStartDate), Calendar.DAY_OF_MONTH)
        val c3 = DateUtils.truncateTo2(DateUtils.parseDateCalendarSafe(readingDeadlineDate), Calendar.DAY_OF_MONTH)
        return inputAllowedAnyDay || (c1 >= c2 && c1 <= c3)
    }
    /**
     * With withNotification set, the plan date is moved back by the notification period in months,
     * so a plan date of June 1 with period 2 warns from April 1. A null or empty plan date never
     * warns.
     */
    private fun isWarning(meteringDevice: MeteringDevice?, withNotification: Boolean): Boolean {
        if (!TextUtils.isEmpty(meteringDevice?.calibrationPlanDate)) {
            val now = Calendar.getInstance()
            var planDate = DateUtils.parseDateCalendarSafe(meteringDevice?.calibrationPlanDate)
            if (withNotification)
                planDate = DateUtils.subtractFromDate(planDate, Calendar.MONTH, meteringDevice!!.notificationForDeviceCalibrationPeriodSafe)
            return now.after(planDate) || now == planDate
        }
        return false
    }
}
