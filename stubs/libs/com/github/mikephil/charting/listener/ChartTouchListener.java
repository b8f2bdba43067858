// Stand-in for MPAndroidChart 2.2's ChartTouchListener (com.github.mikephil.charting.listener): turns touches on a chart into gestures.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.BarLineChartBase;

/** Taps highlight, drags scroll the visible x range, pinches and double taps zoom it. */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Only x zooming is modelled, so MPAndroidChart's Y_ZOOM, PINCH_ZOOM and ROTATE gestures are
     * absent here.
     */
    public enum ChartGesture { NONE, DRAG, X_ZOOM, FLING, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS }

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private MotionEvent mCurrentEvent;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), this);
    }

    public boolean onTouch(MotionEvent event) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        int action = event.getActionMasked();
        mCurrentEvent = event;
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (listener != null) listener.onChartGestureStart(event, mLastGesture);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disallowParentIntercept(false);
            if (listener != null) listener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = mChart.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartSingleTapped(e);
        if (mChart.isHighlightPerTapEnabled()) mChart.toggleHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartDoubleTapped(e);
        // Zooms only the x axis by 1.4 around the tap; MPAndroidChart also zooms y by 1.4 when y
        // scaling is enabled.
        if (mChart.isDoubleTapToZoomEnabled() && mChart.isScaleXEnabled()) mChart.zoomX(1.4f, e.getX());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartLongPressed(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled() || Math.abs(distanceX) < Math.abs(distanceY)) return false;
        disallowParentIntercept(true);
        if (!mChart.canScrollX() && mChart.isHighlightPerDragEnabled()) {
            mChart.highlightValue(mChart.getHighlightByTouchPoint(e2.getX(), e2.getY()));
            return true;
        }
        mLastGesture = ChartGesture.DRAG;
        mChart.translateX(distanceX);
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartTranslate(e2, -distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) listener.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return mChart.isScaleXEnabled();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mLastGesture = ChartGesture.X_ZOOM;
        mChart.zoomX(detector.getScaleFactor(), detector.getFocusX());
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        // The y scale is always reported as 1 because this stub never zooms y.
        if (listener != null) listener.onChartScale(mCurrentEvent, detector.getScaleFactor(), 1f);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
