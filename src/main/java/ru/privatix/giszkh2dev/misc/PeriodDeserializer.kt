/*
 * Reads a Period from a JSON object with periodMonth and periodYear fields. It subtracts 1 from
 * the month, which PeriodSerializer adds back.
 */
package ru.privatix.giszkh2dev.misc

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import ru.privatix.giszkh2dev.models.domain.Period

class PeriodDeserializer : JsonDeserializer<Period> {

    override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext?): Period {
        // A missing or JSON-null periodMonth becomes null here, while JSON 3 becomes 2.
        // asJsonObject throws if the element is not a JSON object.
        val month: Int? = (
                json.let {
                    it.asJsonObject
                            .get("periodMonth")
                            ?.nullIfJsonNull()
                }
                )
                ?.asInt
                ?.let { it - 1 }
        val year: Int? =
                (
                        json.let {
                            it.asJsonObject
                                    .get("periodYear")
                                    ?.nullIfJsonNull()
                        }
                        )
                        ?.asInt
        // Absent fields fall back to 0, so {} gives month 0 and year 0. Month 0 is the same value
        // that JSON 1 produces.
        return Period(
                periodMonth = month ?: 0,
                periodYear = year ?: 0
        )
    }
}
