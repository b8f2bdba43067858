/*
 * filter passes on only the values that meet a predicate; mapWithPrevious gives each mapping both
 * the previous and the current value.
 */
package ru.privatix.giszkh2dev.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

internal fun <T> LiveData<T>.filter(predicate: (t: T) -> Boolean): LiveData<T> =
        MediatorLiveData<T>().also { newMediator ->
            newMediator.addSource(this) { newValue ->
                if (predicate(newValue)) newMediator.value = newValue
            }
        }

fun <T, R> LiveData<T>.mapWithPrevious(action: (previous: T?, next: T?) -> R?): LiveData<R> {
    // Captured by the map lambda and kept across emissions: for values A and then B, action sees
    // (null, A) and then (A, B).
    var previous: T? = null

    return Transformations.map(this) { next ->
        action(previous, next).also {
            previous = next
        }
    }
}
