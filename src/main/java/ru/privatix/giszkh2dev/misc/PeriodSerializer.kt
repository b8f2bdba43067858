package ru.privatix.giszkh2dev.misc

import java.lang.reflect.Type

import com.google.gson.JsonElement as l
import com.google.gson.JsonObject as o
import com.google.gson.JsonSerializationContext as r
import com.google.gson.JsonSerializer as s

import ru.privatix.giszkh2dev.models.domain.Period

class PeriodSerializer : s<Period> {

    override fun serialize(src: Period?, typeOfSrc: Type?, context: r): l {
        val result = o()
        // Undoes the deserializer's -1: periodMonth 0 is written as 1. A null src passes null for
        // both fields.
        result.addProperty("periodMonth", src?.let { it.periodMonth + 1 })
        result.addProperty("periodYear", src?.periodYear)
        return result
    }
}
