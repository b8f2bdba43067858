package ru.privatix.giszkh2dev.models.api

/**
 * Years are required while months may be null, and every field stays mutable.
 */
data class CalculateAccrualsPeriod(
    // год с которого необходимо произвести расчет
    var periodYearFrom: Int,

    // месяц начиная с которого надо произвести расчет
    var periodMonthFrom: Int?,

    // год по который необходимо произвести расчет
    var periodYearTo: Int,

    // месяц по который надо произвести расчет
    var periodMonthTo: Int?)
