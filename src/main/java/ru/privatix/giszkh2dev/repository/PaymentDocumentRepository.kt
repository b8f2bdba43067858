/*
 * Wraps the payment document API in Bolts tasks that make the call on a background thread. A
 * document load first fetches, then handleResult runs processDocumentsResult on success with no
 * executor given, so not on the UI thread. That step matches the documents to the address's
 * accounts, sorts them, stores them in the AddressData's saved paid or unpaid list and lowers the
 * current period for that status. AddressData is therefore shared state that these loads mutate.
 * Bounds loads turn API errors into default periods instead of failing.
 */
package ru.privatix.giszkh2dev.repository

import android.net.Uri

import bolts.Task

import java.util.Calendar

import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.api.CanSelectPaymentReceiverResponse
import ru.privatix.giszkh2dev.models.api.PaymentDocumentBoundsRequest
import ru.privatix.giszkh2dev.models.api.PaymentDocumentBoundsResponse
import ru.privatix.giszkh2dev.models.api.PaymentDocumentsRequest
import ru.privatix.giszkh2dev.models.api.PaymentDocumentsResponse
import ru.privatix.giszkh2dev.models.api.ValidateRequest
import ru.privatix.giszkh2dev.models.api.ValidateResponse
import ru.privatix.giszkh2dev.models.domain.Account
import ru.privatix.giszkh2dev.models.domain.AccountDocument
import ru.privatix.giszkh2dev.models.domain.Area
import ru.privatix.giszkh2dev.models.domain.PaymentDocument
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentBounds
import ru.privatix.giszkh2dev.models.domain.PaymentDocumentsPeriod
import ru.privatix.giszkh2dev.models.domain.Period

object PaymentDocumentRepository{


    private fun fetchCanSelectPaymentReceiver() = App.getApi().getCanSelectPaymentReceiver()
    fun loadCanSelectPaymentReceiver(): Task<CanSelectPaymentReceiverResponse> = Task.callInBackground { fetchCanSelectPaymentReceiver() }

    private fun fetchPaymentDocumentBounds(status: String, address: AddressData) = App.getApi().getPaymentDocumentBounds(PaymentDocumentBoundsRequest(
            status, Area(address.areaSafe)
    )
    )
    /**
     * On a faulted fetch both bounds become Period(0, current year). On success a missing
     * minPeriod or maxPeriod gets that default on its own, so a response with only maxPeriod keeps
     * it and defaults the minimum.
     */
    private fun toPaymentDocumentBounds(response: Task<PaymentDocumentBoundsResponse>) = if (response.isFaulted) PaymentDocumentBounds(
            Period(0, Calendar.getInstance().get(Calendar.YEAR)),
            Period(0, Calendar.getInstance().get(Calendar.YEAR))
    ) else PaymentDocumentBounds(
            response.result.minPeriod ?: Period(0, Calendar.getInstance().get(Calendar.YEAR)),
            response.result.maxPeriod ?: Period(0, Calendar.getInstance().get(Calendar.YEAR))
    )
    /**
     * continueWith runs even after a failure, so the returned task yields default bounds rather
     * than an error.
     */
    fun loadPaymentDocumentBounds(status: String, addressData: AddressData): Task<PaymentDocumentBounds> = Task.callInBackground { fetchPaymentDocumentBounds(status, addressData) }.continueWith { toPaymentDocumentBounds(it) }

    /**
     * A document without a paymentDocID is requested with an empty id.
     */
    private fun fetchDocumentPdfUri(paymentDocument: PaymentDocument) = App.getApi().downloadPaymentDocumentPdf(paymentDocument.paymentDocID ?: "")

    fun downloadPaymentDocumentPdf2(document: PaymentDocument): Task<Uri> = Task.callInBackground { fetchDocumentPdfUri(document) }


    private fun fetchPaymentDocuments(status: String, address: AddressData, period: String?): PaymentDocumentsResponse {
        // No agency, account or account-list filter is sent, and a null period leaves out the
        // period object.
        return App.getApi().getPaymentDocuments(PaymentDocumentsRequest(
                status, Area(address.areaSafe),
                null, null,
                if (period == null) null else PaymentDocumentsPeriod(period), null
        )
        )
    }

    /**
     * onSuccess skips processing when the fetch failed or was cancelled, so nothing is stored and
     * the failure reaches the caller.
     */
    private fun handleResult(task: Task<PaymentDocumentsResponse>, address: AddressData, status: String, isNeedToClear: Boolean) = task.onSuccess { processDocumentsResult(address, status, isNeedToClear, it) }

    private fun processDocumentsResult(address: AddressData, status: String, isNeedToClear: Boolean, task: Task<PaymentDocumentsResponse>): List<AccountDocument> {
        val response = task.result
        val documents = buildAccountDocuments(response, address.accountListSafe)
        storeDocuments(address, documents, status, isNeedToClear)
        // Each successful load for a status lowers that status's currentPeriod by one, e.g. 5
        // becomes 4. An address with no bounds entry for the status is left unchanged.
        address.bounds.get(status)?.let {
            it.currentPeriod = it.currentPeriod - 1
        }
        return documents
    }

    private fun storeDocuments(address: AddressData, accountDocumentList: List<AccountDocument>, status: String, isNeedToClear: Boolean) {
        val savedList: MutableList<AccountDocument>?
        if (status == "NOT_PAID") {
            if (address.savedUnpaidAccountDocuments == null)
                address.savedUnpaidAccountDocuments = ArrayList()
            savedList = address.savedUnpaidAccountDocuments
        } else {
            if (address.savedPaidAccountDocuments == null)
                address.savedPaidAccountDocuments = ArrayList()
            savedList = address.savedPaidAccountDocuments
        }
        // With clearing, this batch replaces the saved list. Without it, the batch is appended and
        // repeated documents are not filtered out.
        if (isNeedToClear) {
            savedList?.clear()
        }
        if (savedList != null) {
            savedList.addAll(accountDocumentList)
        }
    }

    private fun buildAccountDocuments(response: PaymentDocumentsResponse, accounts: List<Account>): List<AccountDocument> {
        val documents = mutableListOf<AccountDocument>()
        for (document in response.paymentDocsSafe) {
            // Documents whose account ID matches none of the address's accounts are dropped, and
            // with several matches the first account is used. Every kept document carries the
            // response-wide minimal payment sum and receiver flag.
            accounts.firstOrNull { it.accountID == document.accountInfoSafe.accountID }
                    ?.let {
                        documents += AccountDocument(it, document, response.acquiringMinimalPaymentSumSafe, response.canSelectPaymentReceiver)
                    }
        }
        documents.sortWith(Comparator { first, second -> compareDocuments(first, second) })
        return documents
    }

    // Newest period first, documents of the same period ordered by type
    private fun compareDocuments(a: AccountDocument, b: AccountDocument) = if (b.document.periodTimeSafe == a.document.periodTimeSafe) a.document.paymentDocumentTypeSafe.compareTo(b.document.paymentDocumentTypeSafe) else b.document.periodTimeSafe.compareTo(a.document.periodTimeSafe)


    fun loadPaymentDocuments(addressData: AddressData, status: String, period: String?, isNeedToClear: Boolean): Task<List<AccountDocument>> = handleResult(Task.callInBackground { fetchPaymentDocuments(status, addressData, period) }, addressData, status, isNeedToClear)

    /**
     * Unlike fetchPaymentDocuments, this filters by agency and an optional account. It also sends
     * every account ID of the address, with null IDs sent as empty strings.
     */
    private fun fetchPaymentDocumentsByAgency(status: String, address: AddressData, financialAgencyID: String, accountID: String?, period: String?): PaymentDocumentsResponse {

        return App.getApi().getPaymentDocuments(PaymentDocumentsRequest(
                status, Area(address.areaSafe),
                financialAgencyID, accountID,
                if (period == null) null else PaymentDocumentsPeriod(period),
                address.accountListSafe.map { it.accountID ?: "" }
        )
        )
    }

    fun loadPaymentDocumentsByAgency(addressData: AddressData, agencyId: String, accountID: String?, status: String, period: String?, isNeedToClear: Boolean): Task<List<AccountDocument>> = handleResult(Task.callInBackground { fetchPaymentDocumentsByAgency(status, addressData, agencyId, accountID, period) }, addressData, status, isNeedToClear)

    private fun sendValidate(paymentDocumentIDs: List<String>) = App.getApi().validatePayment(ValidateRequest(paymentDocumentIDs))

    /**
     * Starts one load per address at once, all with the same status, period and clear flag. The
     * combined task waits for all of them and faults if any load faults. It drops the lists, since
     * each load has already stored its own.
     */
    fun loadPaymentDocumentsForAddresses(addresses: Iterable<AddressData>, status: String, period: String?, isNeedToClear: Boolean): Task<Void> = Task.whenAllResult(addresses.map { loadPaymentDocuments(it, status, period, isNeedToClear) }).makeVoid()

    /**
     * Returns the background task directly, without a UI-thread continuation.
     */
    fun validatePaymentDocuments(paymentDocumentIDs: List<String>): Task<ValidateResponse> = Task.callInBackground { sendValidate(paymentDocumentIDs) }
}
