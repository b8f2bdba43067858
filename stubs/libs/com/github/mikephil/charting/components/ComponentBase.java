// Stand-in for MPAndroidChart 2.2's ComponentBase (com.github.mikephil.charting.components): what axes and legend share.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

/** Offsets are in pixels; the text size is set in sp and kept in pixels. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = dp(5f);
    protected float mYOffset = dp(5f);
    protected float mTextSize;
    protected int mTextColor = Color.BLACK;

    protected ComponentBase() {
        setTextSize(10f);
    }

    static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Scales by sp with no limit; MPAndroidChart clamps the size to 6 to 24 and converts it as dp.
     */
    public void setTextSize(float sp) {
        mTextSize = sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
