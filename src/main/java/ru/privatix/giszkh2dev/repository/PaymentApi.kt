/*
 * Builds payment API requests from domain objects, sends them through App.getApi() and returns the
 * responses as Bolts tasks run in the background. Each public request method only forwards its
 * arguments to a private send method inside Task.callInBackground. The network call therefore
 * never runs on the caller's thread, and any exception it throws, including ApiException, becomes
 * the task's error. The two payment calls treat a response without a paymentURL as failed.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityRequest
import ru.privatix.giszkh2dev.models.api.MultipleBeneficiariesPaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.api.PaymentFreeRequest
import ru.privatix.giszkh2dev.models.api.PaymentFreeResponse
import ru.privatix.giszkh2dev.models.api.PaymentPaymentDocument
import ru.privatix.giszkh2dev.models.api.PaymentPossibilityRequest
import ru.privatix.giszkh2dev.models.api.PaymentPossibilityResponse
import ru.privatix.giszkh2dev.models.api.PaymentRequest
import ru.privatix.giszkh2dev.models.api.PaymentResponse
import ru.privatix.giszkh2dev.models.domain.Beneficiary
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.models.domain.PaymentInformation

/**
 * Every request* method wraps its send* call in Task.e. The send* functions call App.getApi()
 * directly and never catch.
 */
@Suppress("MemberVisibilityCanBePrivate")
object PaymentApi {

  private fun sendPaymentFree(
    paymentInformation: PaymentInformation,
    accountNumber: String, periodMonth: String,
    periodYear: String, sum: String, checkKbkOktmo: Boolean
  ): PaymentFreeResponse {
    val result = App.getApi().payFreeDocument(
      PaymentFreeRequest()
        .setPaymentInformation(paymentInformation)
        .setAccountNumber(accountNumber)
        .setPeriodMonth(periodMonth)
        .setPeriodYear(periodYear)
        .setSum(sum)
        .setCheckKbkOktmo(checkKbkOktmo)
    )
    // A response without a payment URL is turned into an ApiException, which the caller sees as
    // the task's error rather than as a result.
    if (result.paymentURL == null) throw ApiException()
    return result
  }

  /**
   * A null payment document marks the request as a payment without a document and leaves its GUID
   * null. A null beneficiary likewise sends a null receiver GUID.
   */
  private fun sendPaymentPossibility(
    amount: Double,
    paymentDocument: PaymentDocument?,
    beneficiary: Beneficiary?, checkKbkOktmo: Boolean
  ): PaymentPossibilityResponse = App.getApi().checkPaymentPossible(
    PaymentPossibilityRequest()
      .setAmount(amount)
      .setPaymentWithoutPaymentDocument(paymentDocument == null)
      .setPaymentDocumentGuid(paymentDocument?.paymentDocID)
      .setPaymentReceiverGuid(beneficiary?.paymentReceiverGuid)
      .setCheckKbkOktmo(checkKbkOktmo)
  )

  /**
   * Unlike the single check, this one requires the document. Its ID and each receiver's GUID go
   * through the Safe getters, and receivers keep their list order.
   */
  private fun sendMultiplePaymentPossibility(
    amount: Double, paymentDocument: PaymentDocument,
    checkKbkOktmo: Boolean, paymentReceivers: List<Beneficiary>
  ): MultipleBeneficiariesPaymentPossibilityResponse = App.getApi().checkMultiplePayment(
    MultipleBeneficiariesPaymentPossibilityRequest(
      amount, paymentDocument.paymentDocIDSafe,
      checkKbkOktmo, paymentReceivers.map {it.paymentReceiverGuidSafe}
    )
  )

  private fun sendPayment(paymentDocs: List<PaymentPaymentDocument>): PaymentResponse {
    val res = App.getApi().pay(PaymentRequest(paymentDocs))
    if (res.paymentURL == null) throw ApiException()
    return res
  }

  /**
   * Period and sum are passed through as strings unchanged, with no parsing or validation before
   * the request.
   */
  fun requestPaymentFree(
    paymentInformation: PaymentInformation,
    accountNumber: String, periodMonth: String,
    periodYear: String, sum: String, checkKbkOktmo: Boolean
  ): Task<PaymentFreeResponse> = Task.callInBackground {
    sendPaymentFree(
      paymentInformation, accountNumber,
      periodMonth, periodYear, sum, checkKbkOktmo
    )
  }

  /**
   * Receivers come before checkKbkOktmo here and are swapped when forwarded to the send method.
   */
  fun requestMultiplePaymentPossibility(
    amount: Double, paymentDocument: PaymentDocument,
    paymentReceivers: List<Beneficiary>,
    checkKbkOktmo: Boolean
  ): Task<MultipleBeneficiariesPaymentPossibilityResponse> = Task.callInBackground {
    sendMultiplePaymentPossibility(
      amount, paymentDocument,
      checkKbkOktmo, paymentReceivers
    )
  }

  /**
   * checkKbkOktmo defaults to true only here; the other methods that take it require it
   * explicitly.
   */
  fun requestPaymentPossibility(
    amount: Double,
    paymentDocument: PaymentDocument?,
    beneficiary: Beneficiary?,
    checkKbkOktmo: Boolean = true
  ): Task<PaymentPossibilityResponse> = Task.callInBackground {
    sendPaymentPossibility(amount, paymentDocument, beneficiary, checkKbkOktmo)
  }

  /**
   * The return type is inferred as Task<PaymentResponse>.
   */
  fun requestPayment(paymentDocs: List<PaymentPaymentDocument>) = Task.callInBackground {
    sendPayment(paymentDocs)
  }
}
