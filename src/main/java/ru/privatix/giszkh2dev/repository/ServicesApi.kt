/*
 * Fetches the services and per-service charge details for a payment document through App.getApi().
 * Each call is wrapped in Task.callInBackground, so it runs off the caller's thread and errors
 * surface through the task.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.ServiceChargeDetailsRequest
import ru.privatix.giszkh2dev.models.api.ServiceChargeDetailsResponse
import ru.privatix.giszkh2dev.models.api.ServicesRequest
import ru.privatix.giszkh2dev.models.api.ServicesResponse
import ru.privatix.giszkh2dev.models.domain.PaymentDocument

object ServicesApi {

  /**
   * The services request needs both the document ID and its period, while details need only the
   * ID; both use the Safe getters.
   */
  private fun sendServices(paymentDocument: PaymentDocument): ServicesResponse =
    App.getApi().getServices(
      ServicesRequest(paymentDocument.paymentDocIDSafe, paymentDocument.periodSafe)
    )

  private fun sendServiceDetails(paymentDocument: PaymentDocument): ServiceChargeDetailsResponse =
    App.getApi().getServiceChargeDetails(
      ServiceChargeDetailsRequest(paymentDocument.paymentDocIDSafe)
    )

  fun requestServices(
    paymentDocument: PaymentDocument
  ): Task<ServicesResponse> = Task.callInBackground { sendServices(paymentDocument) }

  fun requestServiceDetails(
    paymentDocument: PaymentDocument
  ): Task<ServiceChargeDetailsResponse> = Task.callInBackground {
    sendServiceDetails(paymentDocument)
  }
}
