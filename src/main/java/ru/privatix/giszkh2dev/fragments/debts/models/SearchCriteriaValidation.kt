/*
 * The criteria are valid only when both the number and the period checks pass.
 */
package ru.privatix.giszkh2dev.fragments.debts.models

fun SearchCriteria.isValid() =
    SearchCriteria.isValidNumber(number) && SearchCriteria.isValidPeriod(period)
