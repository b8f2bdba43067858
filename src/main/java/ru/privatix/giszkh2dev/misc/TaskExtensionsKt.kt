package ru.privatix.giszkh2dev.misc

import bolts.CancellationToken
import bolts.CancellationTokenRegistration
import bolts.CancellationTokenSource
import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

import kotlin.properties.ReadOnlyProperty

import androidx.lifecycle.Lifecycle

import java.util.concurrent.Executor

/**
 * Cancelling the token cancels this source too, unless it is already cancelled. The registration
 * goes back to the caller.
 */
infix fun CancellationTokenSource.attachTo(token: CancellationToken): CancellationTokenRegistration {
    return token.register { cancelIfRunning() }
}

private fun CancellationTokenSource.cancelIfRunning() {
    if (!isCancellationRequested)
        cancel()
}

/**
 * The delegate is passed to lifecycle.addObserver before it is returned.
 */
fun cancellationTokenFor(lifecycle: Lifecycle): ReadOnlyProperty<Any, CancellationTokenSource> {
    val delegate = CancellationTokenSourceDelegate()
    lifecycle.addObserver(delegate)
    return delegate
}

private fun <T, R> Task<T>.continueWithTaskOn(
        continuation: Continuation<T, Task<R>>,
        executor: Executor?,
        token: CancellationToken?
): Task<R> {
    // With an executor the continuation goes through o, otherwise through m. The token is passed
    // on either way.
    return when {
        executor != null -> continueWithTask(continuation, executor, token)
        else -> continueWithTask(continuation, token)
    }
}

fun <T> Task<T>.runOnComplete(executor: Executor? = null, token: CancellationToken? = null, onComplete: () -> Unit): Task<T> {
    return continueWithTaskOn(continuation = { task -> task.invokeIfCompleted(onComplete) }, executor = executor, token = token)
}

private fun <T> Task<T>.invokeIfCompleted(onComplete: () -> Unit): Task<T> {
    if (isCompleted)
        onComplete()
    return this
}

fun <T> Task<T>.onError(executor: Executor? = null, token: CancellationToken? = null, onError: (Exception) -> Unit): Task<T> {
    return continueWithTaskOn(continuation = { task -> task.handleError(token, onError) }, executor = executor, token = token)
}

private fun <T> Task<T>.handleError(token: CancellationToken?, onError: (Exception) -> Unit): Task<T> {
    // If w() or the token's a() is true, Task.f() is returned and onError is never called. If y()
    // is true, onError runs and t() is rethrown into Task.r, so later steps still see it.
    return if (isCancelled || (token?.isCancellationRequested == true)) {
        Task.cancelled()
    } else {
        if (isFaulted) {
            onError(error)
            Task.forError(error)
        } else
            this
    }
}

fun <T, R> Task<T>.mapResult(executor: Executor? = null, token: CancellationToken? = null, onSuccess: (T) -> R): Task<R> {
    return continueWithTaskOn(
            continuation = { task -> task.mapSuccess(token, onSuccess) },
            executor = executor,
            token = token
    )
}

private fun <T, R> Task<T>.mapSuccess(token: CancellationToken?, onSuccess: (T) -> R): Task<R> {
    // onSuccess runs only when w(), the token's a() and y() are all false. With y(), t() is passed
    // on unchanged.
    return if (isCancelled || (token?.isCancellationRequested == true))
        Task.cancelled()
    else {
        if (isFaulted) {
            Task.forError(error)
        } else {
            Task.forResult(onSuccess(result))
        }
    }
}

/**
 * Nothing happens until the returned Runnable is run.
 */
fun <T> TaskCompletionSource<T>.setCancelledAsync() = Runnable { setCancelled() }

fun <T> TaskCompletionSource<T>.setResultAsync(result: T) = Runnable { setResult(result) }
