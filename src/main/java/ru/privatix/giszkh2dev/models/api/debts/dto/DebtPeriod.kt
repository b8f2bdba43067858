package ru.privatix.giszkh2dev.models.api.debts.dto

/**
 * Both dates are optional strings, and their order is not checked here.
 */
class DebtPeriod(
	// Дата начала периода
	val beginDate: String? = null,
	// Дата окончания периода
	val endDate: String? = null
)
