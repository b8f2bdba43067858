/*
 * Holds a single period year as a mutable string, unlike Period's integer year.
 */
package ru.privatix.giszkh2dev.models.domain

class PaymentDocumentsPeriod(var periodYear: String)
