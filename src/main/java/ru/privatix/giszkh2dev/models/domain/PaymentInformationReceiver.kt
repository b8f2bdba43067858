/*
 * Holds seven nullable mutable strings for an organization account and its bank details, each
 * defaulting to null, with no logic of its own.
 */
package ru.privatix.giszkh2dev.models.domain

class PaymentInformationReceiver(
    var organizationAccountID: String? = null,
    var bankName: String? = null,
    var bankInn: String? = null,
    var bankKpp: String? = null,
    var operatingAccount: String? = null,
    var correspondentAccount: String? = null,
    var bik: String? = null
)
