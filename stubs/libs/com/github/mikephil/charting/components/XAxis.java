// Stand-in for MPAndroidChart 2.2's XAxis (com.github.mikephil.charting.components), written from this app's callers.
package com.github.mikephil.charting.components;

/** The axis of the x indices; its labels are the chart data's x labels. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mLabelsToSkip = -1;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** Draws every (count + 1)th label; 0 draws all. Without a call, labels are skipped so they do not overlap. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    /** The labels to skip, or -1 when the chart decides. */
    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
