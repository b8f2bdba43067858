package ru.privatix.giszkh2dev.misc

import java.lang.reflect.Type

import e.c.c.l
import e.c.c.o
import e.c.c.r
import e.c.c.s

import ru.privatix.giszkh2dev.models.domain.Period

class PeriodSerializer : s<Period> {

    override fun a(src: Period?, typeOfSrc: Type?, context: r): l {
        val result = o()
        // Undoes the deserializer's -1: periodMonth 0 is written as 1. A null src passes null for
        // both fields.
        result.s("periodMonth", src?.let { it.periodMonth + 1 })
        result.s("periodYear", src?.periodYear)
        return result
    }
}
