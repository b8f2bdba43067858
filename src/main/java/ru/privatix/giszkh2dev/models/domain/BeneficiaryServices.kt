/*
 * Data class for one payment receiver: its identity, receiver and bank details, whether payment is
 * possible and why not, totals, insurance fields and its services. Only the services list can
 * change after construction.
 */
package ru.privatix.giszkh2dev.models.domain

/**
 * Every constructor property, including the mutable services list, feeds equals and hashCode, so
 * changing services in place changes equality.
 */
data class BeneficiaryServices(
      val beneficiaryID:String
    , val paymentReceiverGuid:String? = null
    , val beneficiary:String
    , val beneficiaryInn:String
    , val beneficiaryKpp:String
    , val bank:String
    , val bankInn:String
    , val bankKpp:String
    , val bik:String
    , val correspondentAccount:String
    , val account:String
    , val isPaymentPossible:Boolean = false
    , val reasonOfImpossibility :String?
    , val errorOfImpossibility :String?
    , val receiverRemainder:String
    , val total:Double
    , val paid:Double
    , val debtAdvance:String? = null
    , val insuranceProductChoice:String? = null
    , val insuranceProductChoicePossible:String? = null
    , val insuranceAmount:String? = null
    , var services:MutableList<Service>
    , val accountType: AccountType
)
