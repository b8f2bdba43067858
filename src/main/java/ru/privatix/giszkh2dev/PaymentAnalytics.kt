package ru.privatix.giszkh2dev

/**
 * The payment screens' analytics holder. PaymentPDsConfirmActivity only loads it when a payment
 * fails; nothing is recorded yet.
 */
object PaymentAnalytics
