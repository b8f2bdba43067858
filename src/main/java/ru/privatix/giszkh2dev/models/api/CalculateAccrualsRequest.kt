package ru.privatix.giszkh2dev.models.api

/**
 * Accounts default to an empty list, but the period must be passed, even as null.
 */
data class CalculateAccrualsRequest(
    // Номера лицевых счетов на которые необходимо произвести перерасчет
    val accounts: List<String> = ArrayList(),

    // период с которого необходимо произвести перерасчет
    val period: CalculateAccrualsPeriod?)
