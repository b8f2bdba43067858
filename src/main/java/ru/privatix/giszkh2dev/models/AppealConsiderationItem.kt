package ru.privatix.giszkh2dev.models

import ru.privatix.giszkh2dev.models.domain.appeals.AppealActionChange
import ru.privatix.giszkh2dev.models.domain.appeals.AppealAnswer
import ru.privatix.giszkh2dev.models.domain.appeals.AppealReceiver

/*
    Элемент списка рассмотрения обращения: type говорит, что лежит в tag
    (HEADER - AppealReceiver, MESSAGE - String, ACTION - AppealActionChange, ANSWER - AppealAnswer);
    date - дата, по которой ответы и действия сортируются.
 */
data class AppealConsiderationItem(val type: Type,
                                   val tag: Any? = null,
                                   val date: String? = null
) {
    companion object {
        fun makeHeader(receiver: AppealReceiver): AppealConsiderationItem = AppealConsiderationItem(Type.HEADER, receiver)
        fun makeAnswer(answer: AppealAnswer): AppealConsiderationItem = AppealConsiderationItem(Type.ANSWER, answer, answer.lastUpdateDate)
        fun makeAction(action: AppealActionChange): AppealConsiderationItem = AppealConsiderationItem(Type.ACTION, action, action.actionDate)
    }

    enum class Type { HEADER, MESSAGE, ACTION, ANSWER }
}
