package ru.privatix.giszkh2dev.misc

import java.lang.reflect.Type

import e.c.c.j_2
import e.c.c.k_2
import e.c.c.l

import ru.privatix.giszkh2dev.models.domain.Period

class PeriodDeserializer : k_2<Period> {

    override fun a(json: l, type: Type?, context: j_2?): Period {
        val month: Int? = (
                json.let {
                    it.g()
                            .w("periodMonth")
                            .nullIfJsonNull()
                }
                )
                ?.b()
                ?.let { it - 1 }
        val year: Int? =
                (
                        json.let {
                            it.g()
                                    .w("periodYear")
                                    .nullIfJsonNull()
                        }
                        )
                        ?.b()
        // A null month or year becomes 0. A null month therefore reads the same as month 1.
        return Period(
                periodMonth = month ?: 0,
                periodYear = year ?: 0
        )
    }
}
