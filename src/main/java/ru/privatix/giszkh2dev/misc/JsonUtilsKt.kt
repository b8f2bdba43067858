/*
 * Maps a Gson JSON null to a Kotlin null and returns any other element unchanged.
 */
package ru.privatix.giszkh2dev.misc

import com.google.gson.JsonElement

fun JsonElement.nullIfJsonNull() =
        if (this.isJsonNull) null
        else this
