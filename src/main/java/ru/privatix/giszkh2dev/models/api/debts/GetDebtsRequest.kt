package ru.privatix.giszkh2dev.models.api.debts

import ru.privatix.giszkh2dev.models.api.debts.dto.DebtPeriod

/**
 * Only createDatePeriod is required; number and resultTypes may be null.
 */
class GetDebtsRequest(
	// Уникальный номер подаваемого запроса
	val number: String?,
	// Диапазон дат создания запросов
	val createDatePeriod: DebtPeriod,
	// Тип результата обработки запроса
	val resultTypes: List<String>?
)
