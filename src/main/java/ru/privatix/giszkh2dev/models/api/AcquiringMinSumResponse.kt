package ru.privatix.giszkh2dev.models.api

/**
 * Holds the lower bound for a payment sum as a Double.
 */
data class AcquiringMinSumResponse(
    // Минимальная сумма платежа
    val minimalPaymentSum: Double)
