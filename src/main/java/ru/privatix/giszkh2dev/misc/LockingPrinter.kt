package ru.privatix.giszkh2dev.misc

import com.elvishew.xlog.printer.Printer as b_2
import kotlin.concurrent.withLock
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Each instance gets its own ReentrantLock unless a lock is passed in.
 */
class LockingPrinter(private val printer: b_2, private val lock: Lock = ReentrantLock()) : b_2 {
    override fun println(logLevel: Int, tag: String, msg: String) = lock.withLock { printer.println(logLevel, tag, msg) }
}
