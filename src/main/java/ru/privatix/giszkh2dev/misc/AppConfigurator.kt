/*
 * Configures XLog once for the application with a fixed tag and the library's default JSON
 * formatter, and sends all output to a single printer: an AndroidPrinter wrapped in
 * LockingPrinter.
 */
package ru.privatix.giszkh2dev.misc

import android.app.Application

import com.elvishew.xlog.XLog
import com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer

private fun createMemoryCache(): Printer = LockingPrinter(AndroidPrinter(1024))

fun Application.initialize() {
    val config = com.elvishew.xlog.LogConfiguration.Builder()
            .logLevel(Int.MAX_VALUE)
            .tag("GisZkh")
            .jsonFormatter(DefaultJsonFormatter())
            .build()
    XLog.init(config, *listOf(
            createMemoryCache()
    ).toTypedArray())
}
