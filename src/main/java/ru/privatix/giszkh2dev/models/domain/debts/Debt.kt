package ru.privatix.giszkh2dev.models.domain.debts

import java.util.Calendar

import ru.privatix.giszkh2dev.models.domain.CalendarPeriod

/**
 * Информация о задолженностях
 */
data class Debt(
    val id: String,
    // Дата создания заявления
    val createDate: Calendar,
    // Номер
    val number: String,
    val fullFormattedAddress: String,
    // Статус заявления
    val status: Status,
    // Дата направления
    val sendDate: Calendar?,
    // Период задолженности
    val debtPeriod: CalendarPeriod?,
    // Тип задолженности
    val type: Type,
    // Идентификатор организации, которой направлено заявление
    val organizationId: String,
    // Краткое наименование организации, которой направлено заявление
    val organizationShortName: String?,
    // Полное наименование организации, которой направлено заявление
    val organizationFullName: String,
) {


    /**
     * Equality and hashCode compare guid, code and name together, so a matching guid alone does
     * not make two types equal.
     */
    data class Type(
        val guid: String,
        val code: String,
        val name: String
    )

    /**
     * Reordering these constants changes their ordinal and compareTo results.
     */
    enum class Status {
        DRAFT,
        PROCESSING,
        SENT,
        ANSWER_RECEIVED,
        REVOKED
    }
}
