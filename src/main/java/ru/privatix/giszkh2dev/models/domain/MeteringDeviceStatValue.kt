/*
 * Holds three meter values whose sum, with nulls counted as zero, gives consumption; toString
 * joins the raw values with semicolons.
 */
package ru.privatix.giszkh2dev.models.domain

class MeteringDeviceStatValue(var metering1: Double? = 0.0,
                              var metering2: Double? = 0.0,
                              var metering3: Double? = 0.0) {
    val consumption: Double get() {
        return (metering1 ?: 0.0) + (metering2 ?: 0.0) + (metering3 ?: 0.0)
    }
    fun hasConsumption(): Boolean {
        return consumption != 0.0
    }
    override fun toString(): String {
        return "$metering1;$metering2;$metering3"
    }
}
