// Stand-in for MPAndroidChart 2.2's BarDataSet (com.github.mikephil.charting.data), written from this app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** How opaque (0..255) the highlight colour is laid over a highlighted bar. */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
