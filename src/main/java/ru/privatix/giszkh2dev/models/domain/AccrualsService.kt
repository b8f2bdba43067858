/*
 * Holds one service's code, name and accrued total; copy builds a new instance with the same three
 * values, so changes to the copy leave the source unchanged.
 */
package ru.privatix.giszkh2dev.models.domain

class AccrualsService(
    var serviceCode: String? = null,
    var serviceName: String? = null,
    var totalAccured: Double = 0.0
) {
    companion object {
        const val CODE_SERVICE_FEE = "1"
        const val TEXT_SERVICE_FEE = "Плата за содержание жилого помещения"
    }

    val copy: AccrualsService
        get() = AccrualsService(serviceCode, serviceName, totalAccured)
}
