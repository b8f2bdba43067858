package ru.privatix.giszkh2dev.misc

import d.d_2
import d.e_2
import d.f_2
import d.g_2
import d.i_2
import d.j_2

import i.b0.c_2

import androidx.lifecycle.h_2

import java.util.concurrent.Executor

/**
 * The callback registered through b calls a() only when d() is true. The e_2 returned by b goes
 * back to the caller.
 */
infix fun f_2.attachTo(token: d_2): e_2 {
    return token.b { cancelIfRunning() }
}

private fun f_2.cancelIfRunning() {
    if (d())
        a()
}

/**
 * The delegate is passed to lifecycle.a before it is returned.
 */
fun cancellationTokenFor(lifecycle: h_2): c_2<Any, f_2> {
    val delegate = CancellationTokenSourceDelegate()
    lifecycle.a(delegate)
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
        executor != null -> o(continuation, executor, token)
        else -> m(continuation, token)
    }
}

fun <T> i_2<T>.runOnComplete(executor: Executor? = null, token: d_2? = null, onComplete: () -> Unit): i_2<T> {
    return continueWithTaskOn(continuation = { task -> task.invokeIfCancelled(onComplete) }, executor = executor, token = token)
}

private fun <T> i_2<T>.invokeIfCancelled(onComplete: () -> Unit): i_2<T> {
    if (x())
        onComplete()
    return this
}

fun <T> i_2<T>.onError(executor: Executor? = null, token: d_2? = null, onError: (Exception) -> Unit): i_2<T> {
    return continueWithTaskOn(continuation = { task -> task.handleError(token, onError) }, executor = executor, token = token)
}

private fun <T> i_2<T>.handleError(token: d_2?, onError: (Exception) -> Unit): i_2<T> {
    // If w() or the token's a() is true, i_2.f() is returned and onError is never called. If y()
    // is true, onError runs and t() is rethrown into i_2.r, so later steps still see it.
    return if (w() || (token?.a() == true)) {
        i_2.f()
    } else {
        if (y()) {
            onError(t())
            i_2.r(t())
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
    return if (w() || (token?.a() == true))
        i_2.f()
    else {
        if (y()) {
            i_2.r(t())
        } else {
            i_2.s(onSuccess(u()))
        }
    }
}

/**
 * Nothing happens until the returned Runnable is run.
 */
fun <T> j_2<T>.setCancelledAsync() = Runnable { b() }

fun <T> j_2<T>.setResultAsync(result: T) = Runnable { d(result) }
