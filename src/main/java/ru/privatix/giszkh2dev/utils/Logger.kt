package ru.privatix.giszkh2dev.utils

/**
 * The app's log (FileUtils) under the names the screens call.
 */
object Logger {
    fun warn(message: String) = FileUtils.logMessage(message)

    fun logException(e: Throwable) = FileUtils.logThrowable(e)
}
