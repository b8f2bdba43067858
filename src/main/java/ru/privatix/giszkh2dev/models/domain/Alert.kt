/*
 * Pairs an alert kind with its message and an integer criticality.
 */
package ru.privatix.giszkh2dev.models.domain

class Alert(val alertType: AlertType, val alertMessage: String, val critical: Int) {
    enum class AlertType
    { REPORT_DEVICE_METERINGS_IS_DUE, PAYMENT_FOR_HOUSING_SERVICES_IS_DUE }
}
