package ru.privatix.giszkh2dev.misc

import com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter
import com.elvishew.xlog.formatter.message.json.JsonFormatter

/**
 * The JSON formatter of the app's log configuration.
 */
object LogFormatter {
    fun create(): JsonFormatter = DefaultJsonFormatter()
}
