// Stand-in for MPAndroidChart 2.2's IDataSet (com.github.mikephil.charting.interfaces.datasets): what charts draw from.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getEntries();

    /** The colour for the entry at this index; colours repeat when there are fewer. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    int getHighLightColor();
}
