// Stand-in for MPAndroidChart 2.2's BarLineChartBase (com.github.mikephil.charting.charts), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;

import java.util.List;
import java.util.Locale;

/**
 * A chart over x indices (one per x label) and values on the left axis. It shows a window of the
 * x range, which drags scroll and pinches zoom; subclasses draw the data into the content area.
 * Offsets and line widths are in pixels.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Legend mLegend;
    /** Where the data is drawn: the view less the axis labels and offsets. */
    protected final RectF mContentRect = new RectF();
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mXAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartTouchListener mTouchListener;
    private OnChartGestureListener mGestureListener;
    private Highlight[] mHighlighted;
    private String mDescription;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private boolean mHighlightPerDrag = true;
    private boolean mHighlightPerTap = true;
    private float mExtraBottomOffset;
    private float mVisibleXMin;
    private float mVisibleXMax = Float.MAX_VALUE;
    private float mZoomX = 1f;
    private float mViewLeft;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererLeft = new YAxisRenderer(mAxisLeft);
        mAxisRendererRight = new YAxisRenderer(mAxisRight);
        mLegend = new Legend();
        mTouchListener = new ChartTouchListener(this);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(dp(9f));
    }

    protected static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        calcMinMax();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the highlights. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    /** The ranges of the x axis (the x indices) and of the y axes (the values). */
    protected void calcMinMax() {
        int count = mData == null ? 0 : mData.getXVals().size();
        mXAxis.mAxisMaximum = Math.max(0, count - 1);
        mXAxis.mAxisRange = Math.abs(mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        float yMin = mData == null ? 0f : mData.getYMin();
        float yMax = mData == null ? 0f : mData.getYMax();
        mAxisLeft.computeAxis(yMin, yMax);
        mAxisRight.computeAxis(yMin, yMax);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** A text drawn in the bottom right corner; null or empty draws none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Whether pinches and double taps zoom the x range. */
    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    /** Kept only: this chart zooms the x range alone, and the y range always shows the whole axis. */
    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** Kept only, for the same reason as isScaleYEnabled. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    /** Whether a drag highlights the value under the finger while the chart cannot scroll. */
    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    /** Whether a tap highlights the value under it (and a second tap clears it). */
    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    /** The x range shown at once is at least this wide (when the data is), limiting zoom. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXMin = minXRange;
        invalidate();
    }

    /** The x range shown at once is at most this wide; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXMax = maxXRange;
        invalidate();
    }

    /** Scrolls so the window starts at this x index (as far as the data allows). */
    public void moveViewToX(float xIndex) {
        mViewLeft = xIndex;
        invalidate();
    }

    public float getVisibleXRange() {
        float range = mXAxis.mAxisRange;
        float window = Math.min(range / mZoomX, mVisibleXMax);
        window = Math.max(window, Math.min(mVisibleXMin, range));
        return window > 0f ? window : 1f;
    }

    /** The x value at the content's left edge; a window wider than the data is centred on it. */
    public float getLowestVisibleX() {
        float window = getVisibleXRange();
        float range = mXAxis.mAxisRange;
        if (window >= range) return mXAxis.mAxisMinimum - (window - range) / 2f;
        return Math.max(mXAxis.mAxisMinimum, Math.min(mViewLeft, mXAxis.mAxisMinimum + range - window));
    }

    public boolean canScrollX() {
        return getVisibleXRange() < mXAxis.mAxisRange;
    }

    /** Scrolls by pixels: positive shows later x indices. */
    public void translateX(float dxPixels) {
        if (mContentRect.width() <= 0f) return;
        mViewLeft = getLowestVisibleX() + dxPixels / mContentRect.width() * getVisibleXRange();
        invalidate();
    }

    /** Zooms the x range by the factor, keeping the x value under the focus pixel in place. */
    public void zoomX(float factor, float focusPixel) {
        if (mContentRect.width() <= 0f) return;
        float focusX = pixelToX(focusPixel);
        mZoomX = Math.max(1f, mZoomX * factor);
        mViewLeft = focusX - (focusPixel - mContentRect.left) / mContentRect.width() * getVisibleXRange();
        invalidate();
    }

    protected float xToPixel(float x) {
        return mContentRect.left + (x - getLowestVisibleX()) / getVisibleXRange() * mContentRect.width();
    }

    protected float pixelToX(float pixel) {
        return getLowestVisibleX() + (pixel - mContentRect.left) / mContentRect.width() * getVisibleXRange();
    }

    protected float yToPixel(float value) {
        return mContentRect.bottom - (value - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * mContentRect.height();
    }

    /** Highlights these values (null or empty: none) and redraws. */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValues(high == null ? null : new Highlight[]{high});
    }

    /** Highlights only this value, or clears it when it is the one highlighted already. */
    public void toggleHighlight(Highlight high) {
        boolean same = high != null && mHighlighted != null && mHighlighted.length == 1 && high.equalTo(mHighlighted[0]);
        highlightValue(same ? null : high);
    }

    /** The highlighted values, or null when there are none. */
    public Highlight[] getHighlighted() {
        return mHighlighted;
    }

    protected boolean isHighlighted(int dataSetIndex, int xIndex) {
        if (mHighlighted == null) return false;
        for (Highlight h : mHighlighted) {
            if (h.getDataSetIndex() == dataSetIndex && h.getXIndex() == xIndex) return true;
        }
        return false;
    }

    /** The value nearest to the touch point: at the nearest x index, in the data set closest in y. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mContentRect.width() <= 0f) return null;
        int xIndex = Math.round(pixelToX(x));
        if (xIndex < 0 || xIndex >= mData.getXVals().size()) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                float distance = Math.abs(yToPixel(e.getVal()) - y);
                if (e.getXIndex() == xIndex && distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(xIndex, i);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        return mTouchListener.onTouch(event);
    }

    protected void calculateOffsets() {
        float pad = dp(8f);
        float xLabels = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mXAxisPaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mXAxisPaint.getFontMetrics();
            xLabels = fm.descent - fm.ascent + mXAxis.getYOffset();
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
        float right = mAxisRight.getRequiredWidthSpace(mAxisRendererRight.getPaintAxisLabels());
        float top = Math.max(pad, Math.max(mAxisLeft.getTextSize(), mAxisRight.getTextSize()) / 2f);
        mContentRect.set(left > 0f ? left : pad, top + (bottom ? 0f : xLabels),
                getWidth() - (right > 0f ? right : pad), getHeight() - pad - (bottom ? xLabels : 0f) - mExtraBottomOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSets().isEmpty()) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        calcMinMax();
        calculateOffsets();
        if (mContentRect.width() <= 0f || mContentRect.height() <= 0f) return;
        mAxisRendererLeft.renderGridLines(canvas, mContentRect);
        mAxisRendererRight.renderGridLines(canvas, mContentRect);
        drawXGridLines(canvas);
        canvas.save();
        canvas.clipRect(mContentRect);
        drawData(canvas);
        canvas.restore();
        drawXAxis(canvas);
        mAxisRendererLeft.renderAxis(canvas, mContentRect);
        mAxisRendererRight.renderAxis(canvas, mContentRect);
        if (mDescription != null && !mDescription.isEmpty()) {
            mXAxisPaint.setTextAlign(Paint.Align.RIGHT);
            mXAxisPaint.setTextSize(dp(9f));
            mXAxisPaint.setColor(Color.BLACK);
            canvas.drawText(mDescription, getWidth() - dp(8f), getHeight() - dp(8f), mXAxisPaint);
        }
    }

    /** Draws the data sets inside the content area (already clipped to it). */
    protected abstract void drawData(Canvas canvas);

    /** Draws an entry's value above the point, in the data set's colour. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, Entry e, float x, float y, int index) {
        mValuePaint.setColor(set.getColor(index));
        canvas.drawText(String.format(Locale.getDefault(), "%.1f", e.getVal()), x, y - dp(5f), mValuePaint);
    }

    private void drawXGridLines(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mXAxisPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mXAxisPaint.setColor(mXAxis.getGridColor());
        for (int i = 0; i < mData.getXVals().size(); i++) {
            float x = xToPixel(i);
            if (x >= mContentRect.left && x <= mContentRect.right) {
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mXAxisPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float edge = bottom ? mContentRect.bottom : mContentRect.top;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mXAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            mXAxisPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContentRect.left, edge, mContentRect.right, edge, mXAxisPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        List<String> labels = mData.getXVals();
        mXAxisPaint.setTextSize(mXAxis.getTextSize());
        mXAxisPaint.setColor(mXAxis.getTextColor());
        mXAxisPaint.setTextAlign(Paint.Align.CENTER);
        int skip = mXAxis.getLabelsToSkip();
        if (skip < 0) {
            // Labels are spread so that the widest fits with a small gap.
            float widest = 0f;
            for (String label : labels) widest = Math.max(widest, mXAxisPaint.measureText(label == null ? "" : label));
            float perIndex = mContentRect.width() / getVisibleXRange();
            skip = Math.max(0, (int) Math.ceil((widest + dp(4f)) / perIndex) - 1);
        }
        Paint.FontMetrics fm = mXAxisPaint.getFontMetrics();
        float y = bottom ? edge + mXAxis.getYOffset() - fm.ascent : edge - mXAxis.getYOffset() - fm.descent;
        for (int i = 0; i < labels.size(); i += skip + 1) {
            float x = xToPixel(i);
            if (labels.get(i) != null && x >= mContentRect.left - 1f && x <= mContentRect.right + 1f) {
                canvas.drawText(labels.get(i), x, y, mXAxisPaint);
            }
        }
    }
}
