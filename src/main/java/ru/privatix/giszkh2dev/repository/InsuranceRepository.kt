/*
 * Fetches the insurance products for a payment document and period, and submits a chosen product.
 * Each call runs in the background, and its result is handed on again on the UI thread.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.InsuranceProductRequest
import ru.privatix.giszkh2dev.models.api.InsuranceProductResponse
import ru.privatix.giszkh2dev.models.api.InsuranceProductsResponse

object InsuranceRepository {

    fun getInsuranceProducts2(
        paymentDocID: String?,
        periodYear: Int,
        periodMonth: Int,
    ): Task<InsuranceProductsResponse> =
        Task.callInBackground {
            // Year and month are sent as plain decimal strings without padding, so month 3 becomes
            // "3", and a null document id becomes "".
            App.getApi().getInsuranceProducts(paymentDocID.orEmpty(), periodYear.toString(), periodMonth.toString())
        }
            .onSuccess({ it.result }, Task.UI_THREAD_EXECUTOR)

    fun sendInsuranceProduct(request: InsuranceProductRequest): Task<InsuranceProductResponse> =
        Task.callInBackground { App.getApi().addInsuranceProduct(request) }
            .onSuccess({ it.result }, Task.UI_THREAD_EXECUTOR)
}
