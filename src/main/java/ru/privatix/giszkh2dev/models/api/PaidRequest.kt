/*
 * Carries a mutable list of payment document ID strings, nothing else.
 */
package ru.privatix.giszkh2dev.models.api

class PaidRequest(var paymentDocumentIDs: List<String>)
