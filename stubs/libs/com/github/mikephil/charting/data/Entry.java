// Stand-in for MPAndroidChart 2.2's Entry (com.github.mikephil.charting.data), written from this app's callers.
package com.github.mikephil.charting.data;

/** A value at an x index (the index of its label in the chart data). */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
