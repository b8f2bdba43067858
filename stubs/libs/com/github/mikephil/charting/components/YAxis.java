// Stand-in for MPAndroidChart 2.2's YAxis (com.github.mikephil.charting.components), written from this app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import java.util.Locale;

/** A value axis: its range comes from the data unless set, and its labels split the range in steps. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mDependency;
    private Float mCustomMin;
    private Float mCustomMax;
    private boolean mGranularityEnabled;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    /** The values that get a label and a grid line, from the last computeAxis. */
    public float[] mEntries = new float[0];
    private int mDecimals;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** The smallest step between two labels, while granularity is enabled. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /** With force, exactly count labels spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    /** Sets the range from the data's (or the set) minimum and maximum, and the labels in it. */
    public void computeAxis(float dataMin, float dataMax) {
        float min = mCustomMin != null ? mCustomMin : Math.min(0f, dataMin);
        float max = mCustomMax != null ? mCustomMax : Math.max(dataMax, min) * (dataMax > 0 ? 1.1f : 1f);
        if (max <= min) max = min + 1f;
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;

        float step;
        if (mForceLabels) {
            step = mAxisRange / (mLabelCount - 1);
            mEntries = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) mEntries[i] = min + i * step;
        } else {
            step = niceStep(mAxisRange / (mLabelCount - 1));
            if (mGranularityEnabled) step = Math.max(step, mGranularity);
            double first = Math.ceil(min / step) * step;
            int count = (int) Math.floor((max - first) / step + 1e-4) + 1;
            mEntries = new float[Math.max(0, count)];
            for (int i = 0; i < mEntries.length; i++) mEntries[i] = (float) (first + i * step);
        }
        mDecimals = step >= 1f || step <= 0f ? 0 : (int) Math.ceil(-Math.log10(step));
    }

    /** 1, 2 or 5 times a power of ten, at least the given step. */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        return (float) ((fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude);
    }

    public String getFormattedLabel(int index) {
        return String.format(Locale.getDefault(), "%." + mDecimals + "f", mEntries[index]);
    }

    /** The width the labels need beside the chart, offsets included; 0 when no labels are drawn. */
    public float getRequiredWidthSpace(Paint p) {
        if (!mEnabled || !mDrawLabels) return 0f;
        p.setTextSize(mTextSize);
        float width = 0f;
        for (int i = 0; i < mEntries.length; i++) width = Math.max(width, p.measureText(getFormattedLabel(i)));
        return width + mXOffset * 2f;
    }
}
