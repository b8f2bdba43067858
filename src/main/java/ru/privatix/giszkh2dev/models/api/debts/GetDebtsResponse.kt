/*
 * Wraps a mutable list of debt DTOs, which starts empty rather than null.
 */
package ru.privatix.giszkh2dev.models.api.debts

import ru.privatix.giszkh2dev.models.api.debts.dto.DebtDTO

class GetDebtsResponse {
	var debtReqList: List<DebtDTO> = listOf()
}
