package ru.privatix.giszkh2dev.misc

import e.b.a.f.b_2
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Each instance gets its own ReentrantLock unless a lock is passed in.
 */
class LockingPrinter(private val printer: b_2, private val lock: Lock = ReentrantLock()) : b_2
