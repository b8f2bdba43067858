/*
 * Request that wraps a mutable list of payment document ID strings.
 */
package ru.privatix.giszkh2dev.models.api

class ValidateRequest(
    var paymentDocumentIDs: List<String>
)
