package ru.privatix.giszkh2dev.models.api

/**
 * Информация о лицевом счете.
 */
data class BindNewAccountRequest(
    // GUID дома
    val houseFiasGuid: String,
    // Номер квартиры
    val apartmentNumber: String,
    // Номер комнаты
    val roomNumber: String,
    // Номер лицевого счета
    val accountNumber: String
)
