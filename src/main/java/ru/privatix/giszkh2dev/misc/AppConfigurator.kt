package ru.privatix.giszkh2dev.misc

import android.app.Application

import com.elvishew.xlog.XLog as c_2
import com.elvishew.xlog.printer.AndroidPrinter as a
import com.elvishew.xlog.printer.Printer as b_2

/**
 * A new instance is built on every call.
 */
private fun createMemoryCache(): b_2 = LockingPrinter(a(1024))

fun Application.initialize() {
    val config = com.elvishew.xlog.LogConfiguration.Builder()
            .logLevel(Int.MAX_VALUE)
            .tag("GisZkh")
            .jsonFormatter(LogFormatter.create())
            .build()
    // The spread passes each list entry as its own vararg argument.
    c_2.init(config, *listOf(
            createMemoryCache()
    ).toTypedArray())
}
