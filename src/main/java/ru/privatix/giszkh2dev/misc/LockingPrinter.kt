/*
 * Wraps a log Printer so each println runs while holding a lock, serializing calls from different
 * threads.
 */
package ru.privatix.giszkh2dev.misc

import com.elvishew.xlog.printer.Printer
import kotlin.concurrent.withLock
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class LockingPrinter(private val printer: Printer, private val lock: Lock = ReentrantLock()) : Printer {
    override fun println(logLevel: Int, tag: String, msg: String) = lock.withLock { printer.println(logLevel, tag, msg) }
}
