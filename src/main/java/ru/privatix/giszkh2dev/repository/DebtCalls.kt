/*
 * Loads debt request types and pages of debt requests from the API on background threads and turns
 * the returned DTOs into domain Debt objects. loadDebtTypes and loadDebts each wrap a private call
 * in Task.callInBackground. The search path builds a GetDebtsRequest and then maps each DTO
 * through mapDto, which uses toDebtStatus and toCalendarPeriod. Required fields are checked with
 * requireNotNull, so one incomplete DTO makes the whole Task fail rather than being skipped.
 */
package ru.privatix.giszkh2dev.repository

import bolts.Task
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.models.api.debts.GetDebtsRequest
import ru.privatix.giszkh2dev.models.api.debts.dto.DebtDTO
import ru.privatix.giszkh2dev.models.api.debts.dto.DebtPeriod
import ru.privatix.giszkh2dev.models.domain.CalendarPeriod
import ru.privatix.giszkh2dev.models.domain.debts.Debt
import ru.privatix.giszkh2dev.utils.DateUtils

object DebtCalls {

    /**
     * callDebtTypes drops any type whose code is outside this list, and a type with a null code
     * never matches.
     */
    private val allowedDebtTypeCodes = listOf<String>("3", "4", "5", "6")

    private fun callDebtTypes(): List<Debt.Type> {
        return App.getApi().getDebtResults()
            .filter { it.code in allowedDebtTypeCodes }
            .map { dto ->
                Debt.Type(
                    guid = requireNotNull(dto.guid),
                    code = requireNotNull(dto.code),
                    name = requireNotNull(dto.requestResult)
                )
            }
    }


    private fun callDebtRequests(
        requestNumber: String?,
        requestPeriod: CalendarPeriod,
        types: List<Debt.Type>,
        page: Int,
        itemsPerPage: Int
    ): List<Debt> {
        // An empty number and an empty type list are both sent as null, which leaves those filters
        // off the search.
        val request = GetDebtsRequest(
            number = requestNumber?.takeIf { it.isNotEmpty() },
            createDatePeriod = DebtPeriod(
                beginDate = DateUtils.dateToString(requestPeriod.startDate),
                endDate = DateUtils.dateToString(requestPeriod.endDate)
            ),
            resultTypes = if (types.isNotEmpty()) types.map { it.code } else null
        )
        return App.getApi().searchDebts(request, page, itemsPerPage)
            .debtReqList.map { mapDto(it) }
    }

    private fun toCalendarPeriod(period: DebtPeriod?): CalendarPeriod? {
        val begin = period?.beginDate
        val end = period?.endDate
        // Both dates must be present; a period with only one of them maps to null rather than to
        // an open range.
        return if (begin == null || end == null) {
            null
        } else {
            CalendarPeriod(
                startDate = DateUtils.parseDateCalendar(begin),
                endDate = DateUtils.parseDateCalendar(end)
            )
        }
    }

    private fun mapDto(dto: DebtDTO): Debt{
        val resultType = requireNotNull(dto.resultType)
        // Arguments are positional, so their order must match the Debt constructor. sentDate,
        // debtPeriod and organizationShortName may be missing, while the fields wrapped in
        // requireNotNull throw IllegalArgumentException when null.
        return Debt(
            requireNotNull(dto.id),
            DateUtils.parseWithFormat(dto.createDate, "dd.MM.yyyy HH:mm:ss.SSS"),
            requireNotNull(dto.number),
            requireNotNull(dto.fullFormattedAddress),
            toDebtStatus(requireNotNull(dto.status)),
            dto.sentDate?.let { DateUtils.parseWithFormat(it, "dd.MM.yyyy HH:mm:ss.SSS") },
            toCalendarPeriod(dto.debtPeriod),
            resultType.let {
                Debt.Type(
                    guid = requireNotNull(it.guid),
                    code = requireNotNull(it.code),
                    name = requireNotNull(it.name)
                )
            },
            requireNotNull(dto.organizationID),
            dto.organizationShortName,
            requireNotNull(dto.organizationFullName)
        )
    }

    private fun toDebtStatus(status: DebtDTO.Status): Debt.Status {
        // The when has no else branch and is exhaustive, so adding a DTO status makes this fail to
        // compile until the new status is mapped.
        return when(status){
            DebtDTO.Status.DRAFT -> Debt.Status.DRAFT
            DebtDTO.Status.PROCESSING -> Debt.Status.PROCESSING
            DebtDTO.Status.SENT -> Debt.Status.SENT
            DebtDTO.Status.ANSWER_RECEIVED -> Debt.Status.ANSWER_RECEIVED
            DebtDTO.Status.REVOKED -> Debt.Status.REVOKED
        }
    }

    fun loadDebtTypes(): Task<List<Debt.Type>> = Task.callInBackground {
        callDebtTypes()
    }

    fun loadDebts(
        requestNumber: String?,
        requestPeriod: CalendarPeriod,
        types: List<Debt.Type>,
        page: Int,
        itemsPerPage: Int
    ): Task<List<Debt>> = Task.callInBackground {
        callDebtRequests(requestNumber, requestPeriod, types, page, itemsPerPage)
    }

}
