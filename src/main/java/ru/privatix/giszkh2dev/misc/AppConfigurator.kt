package ru.privatix.giszkh2dev.misc

import android.app.Application

import e.b.a.c_2
import e.b.a.f.a
import e.b.a.f.b_2

/**
 * A new instance is built on every call.
 */
private fun createMemoryCache(): b_2 = LockingPrinter(a(1024))

fun Application.initialize() {
    val config = e.b.a.a.a_2()
            .s(Int.MAX_VALUE)
            .t("GisZkh")
            .r(LogFormatter.create())
            .p()
    // The spread passes each list entry as its own vararg argument.
    c_2.a(config, *listOf(
            createMemoryCache()
    ).toTypedArray())
}
