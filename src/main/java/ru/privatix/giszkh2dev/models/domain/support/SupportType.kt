/*
 * Support request categories, each pairing a stored value with a display title that getSupportType
 * matches against.
 */
package ru.privatix.giszkh2dev.models.domain.support

enum class SupportType(var value: String, var title: String) {
    BUG("Bug", "Ошибки системы"),
    FEATURE("New Feature", "Предложения по развитию системы"),
    QUESTION("Question", "Вопросы по системе"),
    PAYMENT("Оплата на сайте", "Оплата на сайте"),
}
