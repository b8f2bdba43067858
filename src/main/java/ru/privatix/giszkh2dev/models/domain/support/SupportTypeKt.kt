/*
 * Turns a title string back into its SupportType by exact match on the title, not the value; any
 * other string, including empty, gives null.
 */
@file:JvmName("SupportTypeKt")

package ru.privatix.giszkh2dev.models.domain.support

fun String.getSupportType(): SupportType? {
    return when(this) {
        "Ошибки системы" -> SupportType.BUG
        "Предложения по развитию системы" -> SupportType.FEATURE
        "Вопросы по системе" -> SupportType.QUESTION
        "Оплата на сайте" -> SupportType.PAYMENT
        else -> null
    }
}
