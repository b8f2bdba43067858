package ru.privatix.giszkh2dev.misc

import e.c.c.l

/**
 * Returns null when m() is true, so callers can chain with ?.
 */
fun l.nullIfJsonNull() =
        if (this.m()) null
        else this
