/*
 * Carries an amount, document GUID, receiver GUIDs and a check flag defaulting true.
 */
package ru.privatix.giszkh2dev.models.api

data class MultipleBeneficiariesPaymentPossibilityRequest(
    val amount: Double,
    val paymentDocumentGuid: String,
    val checkKbkOktmo: Boolean = true,
    val paymentReceiverGuids: List<String>,
)
