// Stand-in for MPAndroidChart 2.2's BarChart (com.github.mikephil.charting.charts), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Draws a bar from zero to each value, centred on its x index; data sets stand side by side. */
public class BarChart extends BarLineChartBase<BarData> {
    /** The share of each x index's width that its bars fill. */
    private static final float BAR_SHARE = 0.8f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Half an index of room on either side, so the first and last bars show whole. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        int count = mData == null ? 0 : mData.getXVals().size();
        mXAxis.mAxisMinimum = -0.5f;
        mXAxis.mAxisMaximum = count - 0.5f;
        mXAxis.mAxisRange = count;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        float width = BAR_SHARE / sets.size();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = sets.get(i);
            List<BarEntry> entries = set.getEntries();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float start = e.getXIndex() - BAR_SHARE / 2f + i * width;
                float left = xToPixel(start);
                float right = xToPixel(start + width);
                float top = yToPixel(Math.max(e.getVal(), 0f));
                float bottom = yToPixel(Math.min(e.getVal(), 0f));
                mRenderPaint.setColor(set.getColor(j));
                canvas.drawRect(left, top, right, bottom, mRenderPaint);
                if (isHighlighted(i, e.getXIndex())) {
                    mRenderPaint.setColor(set.getHighLightColor());
                    mRenderPaint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, top, right, bottom, mRenderPaint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e, (left + right) / 2f, top, j);
            }
        }
    }
}
