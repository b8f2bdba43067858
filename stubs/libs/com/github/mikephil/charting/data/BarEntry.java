// Stand-in for MPAndroidChart 2.2's BarEntry (com.github.mikephil.charting.data), written from this app's callers.
package com.github.mikephil.charting.data;

/** The value of one bar. */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
