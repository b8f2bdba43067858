/*
 * Converts between the domain Debt.Type and DebtType, copying guid, code and name.
 */
package ru.privatix.giszkh2dev.fragments.debts.models

import ru.privatix.giszkh2dev.models.domain.debts.Debt

fun Debt.Type.toDebtType(): DebtType = DebtType(guid, code, name)
fun DebtType.toDomainType(): Debt.Type = Debt.Type(guid, code, name)
