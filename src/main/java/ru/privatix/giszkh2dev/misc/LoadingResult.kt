/*
 * A sealed loading state: success carrying data, error, or still loading.
 */
package ru.privatix.giszkh2dev.misc

sealed class LoadingResult<out T> {

  class Success<out T>(val data: T) : LoadingResult<T>()
  class Error<out T>(private val throwable: Throwable?) : LoadingResult<T>()
  class Loading<out T> : LoadingResult<T>()
}
