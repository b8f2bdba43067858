// Stand-in for MPAndroidChart 2.2's YAxisRenderer (com.github.mikephil.charting.renderer): draws a y axis beside the chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

public class YAxisRenderer {
    protected final YAxis mYAxis;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(YAxis axis) {
        mYAxis = axis;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /**
     * Maps a value linearly into the content rectangle, so zoom and scroll do not move the grid
     * lines or labels; MPAndroidChart converts through the chart's transformer.
     */
    private float toPixel(float value, RectF content) {
        return content.bottom - (value - mYAxis.mAxisMinimum) / mYAxis.mAxisRange * content.height();
    }

    /** A horizontal line across the chart at each labelled value. */
    public void renderGridLines(Canvas c, RectF content) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        mLinePaint.setColor(mYAxis.getGridColor());
        mLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());
        for (float value : mYAxis.mEntries) {
            float y = toPixel(value, content);
            c.drawLine(content.left, y, content.right, y, mLinePaint);
        }
    }

    /** The axis line and the labels, on the chart's left or right side. */
    public void renderAxis(Canvas c, RectF content) {
        if (!mYAxis.isEnabled()) return;
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        if (mYAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mYAxis.getAxisLineColor());
            mLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
            float x = left ? content.left : content.right;
            c.drawLine(x, content.top, x, content.bottom, mLinePaint);
        }
        if (!mYAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        // Labels always sit outside the content here; MPAndroidChart can also draw them inside,
        // depending on the axis's label position.
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - mYAxis.getXOffset() : content.right + mYAxis.getXOffset();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float centre = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), x, toPixel(mYAxis.mEntries[i], content) + centre, mAxisLabelPaint);
        }
    }
}
