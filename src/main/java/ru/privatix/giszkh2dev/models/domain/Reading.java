/*
 * Pairs a list of ReadingElement entries with a long value date. getMeasurementUnits takes the
 * unit from the first element only. getReadingSafe returns an empty list in place of a null one.
 */
package ru.privatix.giszkh2dev.models.domain;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class Reading {
    private List<ReadingElement> reading;
    private long valueDate;

    public Reading(List<ReadingElement> list, long valueDate) {
        this.reading = list;
        this.valueDate = valueDate;
    }

    /**
     * Returns null when the list is null, when it is empty, or when its first element is null. The
     * units of later elements are never consulted.
     */
    public final String getMeasurementUnits() {
        String unit = null;
        List<ReadingElement> list = this.reading;
        if (list != null) {
            // first element, or null when the list is empty
            ReadingElement first = CollectionsKt.getOrNull(list, 0);
            if (first != null) {
                unit = first.getUnitSafe();
            }
        }
        return unit;
    }

    public final List<ReadingElement> getReadingSafe() {
        List<ReadingElement> readingElements = this.reading;
        // When reading is null, each call builds a new list that is not stored, so items added to
        // it are lost.
        return readingElements == null ? new ArrayList() : readingElements;
    }

    public final long getValueDate() {
        return this.valueDate;
    }

    public final void setValueDate(long valueDate) {
        this.valueDate = valueDate;
    }
}
