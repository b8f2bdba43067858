package ru.privatix.giszkh2dev.activities.meterings

import bolts.Continuation
import bolts.Task
import ru.privatix.giszkh2dev.models.domain.MeteringValues

class ReadingsValuesContinuation<TTaskResult, TContinuationResult>(
    private val activity: ReadingsActivity
)
    : Continuation<List<List<MeteringValues>>, Unit> {

    override fun then(t: Task<List<List<MeteringValues>>>) {
        val list = t.result
        // elementAtOrNull lets a result with fewer than two lists through. A missing list gives
        // null, and null is then passed on for that value.
        val startList = list.elementAtOrNull(0)
        val endList = list.elementAtOrNull(1)

        // Получить прибор учёта и услугу
        val device = activity.getMeteringDevice()
        val resource = activity.getResource()

        // Получить подходящее значение из первого списка (если есть)
        val startSecond = startList?.maxByOrNull { it.valueDate }

        // Получить подходящее значение из второго списка (если есть)
        val finishSecond = endList?.maxByOrNull { it.valueDate }

        // Обновить состояние
        activity.configureInputLayoutStatic(device, resource, startSecond, finishSecond)
    }

}
