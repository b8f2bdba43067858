/*
 * Requests the invoices of one payment document in the background and returns the raw reply.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.InvoicesResponse

object InvoiceRepository {

    fun getInvoices2(paymentDocID: String): Task<InvoicesResponse> =
        Task.callInBackground { App.getApi().getInvoices(paymentDocID) }
}
