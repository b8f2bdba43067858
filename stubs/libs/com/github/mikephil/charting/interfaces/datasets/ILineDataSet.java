// Stand-in for MPAndroidChart 2.2's ILineDataSet (com.github.mikephil.charting.interfaces.datasets), written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/** A line through its entries, with a circle on each; sizes in pixels. */
public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    float getCircleRadius();

    float getCircleHoleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleColor(int index);

    /** The dashes of the line, or null for a solid line. */
    DashPathEffect getDashPathEffect();
}
