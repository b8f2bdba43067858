/*
 * Response with a list of accounts and a timestamp, defaulting to an empty list and zero.
 */
package ru.privatix.giszkh2dev.models.api

import ru.privatix.giszkh2dev.models.domain.Account

class UserAccountsResponse(
    val accounts: List<Account> = emptyList(),
    val lastUpdateUnitTime: Long = 0
)
