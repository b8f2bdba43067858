package ru.privatix.giszkh2dev.models

/*
    Класс для хранения данных о блокировке пользователя.
 */
data class BlockedUserData (
    val title: String? = null,
    val details: BlockedUserDetails? = null)
{
    /**
     * Builds data from a bare message, with an empty title and no attachment.
     */
    constructor(message: String):this("", BlockedUserDetails(message))
}
