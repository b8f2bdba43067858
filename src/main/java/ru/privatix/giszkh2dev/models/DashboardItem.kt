/*
 * Dashboard tile model with a fixed type, title and two icon resources, plus load, alert count,
 * error and status state that callers change later.
 */
package ru.privatix.giszkh2dev.models

class DashboardItem(
    val type: TYPE,
    val title: String,
    val iconResId: Int,
    val loadIconResId: Int,
    var isLoaded: Boolean = false
) {
    var alertsCount: Int = 0
    var hasError: Boolean = false
    var statusText: CharSequence? = null

    enum class TYPE {
        PAYMENTS,
        METERING_DEVICES,
        ORGANIZATIONS,
        NEW_ACCOUNT,
        APPEALS,
        VOTING
    }
}
