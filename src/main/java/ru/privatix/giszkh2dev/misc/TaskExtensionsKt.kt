package ru.privatix.giszkh2dev.misc

import bolts.CancellationToken as d_2
import bolts.CancellationTokenRegistration as e_2
import bolts.CancellationTokenSource as f_2
import bolts.Continuation as g_2
import bolts.Task as i_2
import bolts.TaskCompletionSource as j_2

import kotlin.properties.ReadOnlyProperty as c_2

import androidx.lifecycle.Lifecycle as h_2

import java.util.concurrent.Executor

/**
 * Cancelling the token cancels this source too, unless it is already cancelled. The registration
 * goes back to the caller.
 */
infix fun f_2.attachTo(token: d_2): e_2 {
    return token.register { cancelIfRunning() }
}

private fun f_2.cancelIfRunning() {
    if (!isCancellationRequested)
        cancel()
}

/**
 * The delegate is passed to lifecycle.a before it is returned.
 */
fun cancellationTokenFor(lifecycle: h_2): c_2<Any, f_2> {
    val delegate = CancellationTokenSourceDelegate()
    lifecycle.addObserver(delegate)
    return delegate
}

private fun <T, R> i_2<T>.continueWithTaskOn(
        continuation: g_2<T, i_2<R>>,
        executor: Executor?,
        token: d_2?
): i_2<R> {
    // With an executor the continuation goes through o, otherwise through m. The token is passed
    // on either way.
    return when {
        executor != null -> continueWithTask(continuation, executor, token)
        else -> continueWithTask(continuation, token)
    }
}

fun <T> i_2<T>.runOnComplete(executor: Executor? = null, token: d_2? = null, onComplete: () -> Unit): i_2<T> {
    return continueWithTaskOn(continuation = { task -> task.invokeIfCancelled(onComplete) }, executor = executor, token = token)
}

private fun <T> i_2<T>.invokeIfCancelled(onComplete: () -> Unit): i_2<T> {
    if (isCompleted)
        onComplete()
    return this
}

fun <T> i_2<T>.onError(executor: Executor? = null, token: d_2? = null, onError: (Exception) -> Unit): i_2<T> {
    return continueWithTaskOn(continuation = { task -> task.handleError(token, onError) }, executor = executor, token = token)
}

private fun <T> i_2<T>.handleError(token: d_2?, onError: (Exception) -> Unit): i_2<T> {
    // If w() or the token's a() is true, i_2.f() is returned and onError is never called. If y()
    // is true, onError runs and t() is rethrown into i_2.r, so later steps still see it.
    return if (isCancelled || (token?.isCancellationRequested == true)) {
        i_2.cancelled()
    } else {
        if (isFaulted) {
            onError(error)
            i_2.forError(error)
        } else
            this
    }
}

fun <T, R> i_2<T>.mapResult(executor: Executor? = null, token: d_2? = null, onSuccess: (T) -> R): i_2<R> {
    return continueWithTaskOn(
            continuation = { task -> task.mapSuccess(token, onSuccess) },
            executor = executor,
            token = token
    )
}

private fun <T, R> i_2<T>.mapSuccess(token: d_2?, onSuccess: (T) -> R): i_2<R> {
    // onSuccess runs only when w(), the token's a() and y() are all false. With y(), t() is passed
    // on unchanged.
    return if (isCancelled || (token?.isCancellationRequested == true))
        i_2.cancelled()
    else {
        if (isFaulted) {
            i_2.forError(error)
        } else {
            i_2.forResult(onSuccess(result))
        }
    }
}

/**
 * Nothing happens until the returned Runnable is run.
 */
fun <T> j_2<T>.setCancelledAsync() = Runnable { setCancelled() }

fun <T> j_2<T>.setResultAsync(result: T) = Runnable { setResult(result) }
