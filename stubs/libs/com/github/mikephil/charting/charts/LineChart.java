// Stand-in for MPAndroidChart 2.2's LineChart (com.github.mikephil.charting.charts), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Draws each data set as a line through its entries, in x order, with a circle on each entry. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            // Copies the entries and sorts them by x index, so the path and circles follow x order
            // whatever order the set holds; MPAndroidChart draws entries in their given order and
            // expects them sorted.
            List<Entry> entries = new ArrayList<>(set.getEntries());
            Collections.sort(entries, (a, b) -> Integer.compare(a.getXIndex(), b.getXIndex()));
            Path path = new Path();
            for (int j = 0; j < entries.size(); j++) {
                float x = xToPixel(entries.get(j).getXIndex());
                float y = yToPixel(entries.get(j).getVal());
                if (j == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor(0));
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mRenderPaint);
            mRenderPaint.setPathEffect(null);

            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setStrokeWidth(dp(1f));
            for (Entry e : entries) {
                if (isHighlighted(i, e.getXIndex())) {
                    float x = xToPixel(e.getXIndex());
                    canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mRenderPaint);
                }
            }

            mRenderPaint.setStyle(Paint.Style.FILL);
            // Draws a circle on every entry with no check, unlike MPAndroidChart, which skips
            // circles when the set turns them off.
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                float x = xToPixel(e.getXIndex());
                float y = yToPixel(e.getVal());
                mRenderPaint.setColor(set.getCircleColor(j));
                canvas.drawCircle(x, y, set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleHoleRadius(), mRenderPaint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e, x, y - set.getCircleRadius(), j);
            }
        }
    }
}
