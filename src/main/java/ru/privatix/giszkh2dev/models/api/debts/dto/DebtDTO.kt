package ru.privatix.giszkh2dev.models.api.debts.dto

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments.
 */
class DebtDTO(
	// Идентификатор запроса
	var id: String? = null,
	// Дата создания запроса
	var createDate: String? = null,
	// Уникальный номер подаваемого запроса
	var number: String? = null,
	// Полный адрес
	var fullFormattedAddress: String? = null,
	// Статус
	var status: Status? = null,
	// Дата и время отправки запроса
	var sentDate: String? = null,
	// Период просроченной задолженности
	var debtPeriod: DebtPeriod? = null,
	// Резолюция по обращению
	var resultType: ResultType? = null,
	// Идентификатор организации
	var organizationID: String? = null,
	// Наименование организации (сокращенное)
	var organizationShortName: String? = null,
	// Наименование организации (полное)
	var organizationFullName: String? = null
) {
	enum class Status {
		// Черновик
		DRAFT,
		// В обработке
		PROCESSING,
		// Отправлено
		SENT,
		// Получен ответ
		ANSWER_RECEIVED,
		// Отозвано
		REVOKED
	}

	/**
	 * All three fields are optional, so code reading them must handle null.
	 */
	class ResultType(
		var guid: String? = null,
		var code: String? = null,
		var name: String? = null
	)
}
