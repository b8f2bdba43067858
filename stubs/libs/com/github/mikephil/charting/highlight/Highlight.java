// Stand-in for MPAndroidChart 2.2's Highlight (com.github.mikephil.charting.highlight), written from this app's callers.
package com.github.mikephil.charting.highlight;

/** Marks the value at an x index in one data set of the chart. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.xIndex == xIndex && h.dataSetIndex == dataSetIndex;
    }
}
