/*
 * Writes a Period as a JSON object and adds 1 to the month, so month 0 becomes 1, matching the 1
 * that PeriodDeserializer subtracts.
 */
package ru.privatix.giszkh2dev.misc

import java.lang.reflect.Type

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import ru.privatix.giszkh2dev.models.domain.Period

class PeriodSerializer : JsonSerializer<Period> {

    override fun serialize(src: Period?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        val result = JsonObject()
        // A null Period makes both properties JSON null.
        result.addProperty("periodMonth", src?.let { it.periodMonth + 1 })
        result.addProperty("periodYear", src?.periodYear)
        return result
    }
}
