/*
 * Holds the scheduled-works response and three error flags as LiveData for a screen to observe. It
 * turns a failed Bolts task into a flag update, a reload of the scheduled works, or an
 * exception-and-code pair for the caller. Flags and the response are set with postValue, so they
 * can be updated from background task threads.
 */
package ru.privatix.giszkh2dev

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bolts.AggregateException
import bolts.Task
import ru.privatix.giszkh2dev.misc.ApiException
import ru.privatix.giszkh2dev.models.api.ServerScheduledWorksResponse
import ru.privatix.giszkh2dev.repository.SessionApiCalls
import ru.privatix.giszkh2dev.utils.TaskErrorClassifier

open class ScheduledWorksViewModel : ViewModel() {
    val scheduledWorks: MutableLiveData<ServerScheduledWorksResponse> =
        MutableLiveData<ServerScheduledWorksResponse>(null)
    val authRequiredFlag = MutableLiveData(false)
    val networkErrorFlag = MutableLiveData(false)
    val serverErrorFlag = MutableLiveData(false)

    /**
     * Checks the error classes in a fixed order and stops at the first match. Only when none match
     * does it return a non-null pair. The exception in that pair is the task error itself, or for
     * an AggregateException, the one findMatchingException returns for it.
     */
    fun <T> mapTaskError(task: Task<T>): Pair<Exception?, String?>? {
        if (TaskErrorClassifier.isNetworkError(task)) {
            authRequiredFlag.postValue(true)
        } else if (TaskErrorClassifier.isNotFoundError(task)) {
            // A not-found error starts a new load of the scheduled works; the returned task is
            // dropped and this method still returns null.
            loadScheduleWorks()
        } else if (TaskErrorClassifier.isAuthRequired(task)) {
            networkErrorFlag.postValue(true)
        } else if (TaskErrorClassifier.isUserAccountsInternalServerError(task)
            || TaskErrorClassifier.isUnauthorizedError(task)
            || TaskErrorClassifier.isInternalServerError(task)
        ) {
            serverErrorFlag.postValue(true)
        } else {
            var ex: Exception? = null
            if (task.error is ApiException) {
                ex = task.error
            } else if (task.error is AggregateException) {
                ex = TaskErrorClassifier.findMatchingException(
                    task.error as AggregateException,
                    null
                )
            } else {
                ex = task.error
            }
            return Pair<Exception?, String?>(
                ex,
                TaskErrorClassifier.getErrorCode(task)
            )
        }
        return null
    }

    private fun loadScheduleWorks(): Task<Void?> {
        return SessionApiCalls
            .loadServerScheduledWorks()
            .onSuccess { task ->
                scheduledWorks.postValue(task.result)
                null
            }
    }
}
