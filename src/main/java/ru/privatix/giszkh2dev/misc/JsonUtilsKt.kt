package ru.privatix.giszkh2dev.misc

import com.google.gson.JsonElement as l

/**
 * Returns null when m() is true, so callers can chain with ?.
 */
fun l.nullIfJsonNull() =
        if (this.isJsonNull) null
        else this
