/*
 * Keeps the main view's resting left edge from each layout, lets ViewDragHelper move that view
 * only between the edge and revealWidth to its left, and routes every drag end, open, close and
 * setOpened call through settle. Settle records the revealed state and then moves the view, either
 * animated frame by frame through computeScroll or offset at once. It also calls the listener when
 * the row turns open. The revealed flag outlives relayouts because onLayout puts the offset back
 * after the frame resets the children. Touches reach the helper only while swipeable is true.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Holds a secondary view (the first child, placed at the end edge) behind a main view (the second
 * child). Dragging the main view towards the start reveals the secondary one; released past half
 * the secondary view's width, or flung that way, it settles open, otherwise it slides back.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnOpenListener {
        fun onOpen()
    }

    /**
     * While false, no view is captured and touches fall through to FrameLayout.
     */
    private var swipeable = true
    /**
     * This is the intended side, set before any move, so a layout pass before the first layout or
     * during a slide still lands the view there.
     */
    private var revealed = false
    /**
     * The main view's left as FrameLayout places it. The open target is closedLeft - revealWidth.
     * It is zero until the first layout.
     */
    private var closedLeft = 0
    private var onOpenListener: OnOpenListener? = null

    /**
     * Null with fewer than two children; then nothing can be captured, settle skips the move and
     * onLayout returns early.
     */
    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else null
    /**
     * Read on each use, so a resized secondary view changes the drag range and the open target; it
     * is 0 before layout.
     */
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = swipeable && child === mainView

        override fun getViewHorizontalDragRange(child: View) = revealWidth

        // With closedLeft 0 and a 300 px secondary view, a drag to -450 stops at -300 and one to
        // 40 stops at 0.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(closedLeft - revealWidth, closedLeft)

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // Keeps a scrolling parent, such as a list, from taking the gesture once the
            // horizontal drag has begun.
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any nonzero horizontal speed decides by its sign alone, so a slow fling right still
            // closes. At rest the half mark decides: with closedLeft 0 and width 300, release left
            // of -150 opens.
            val open = if (xvel != 0f) xvel < 0 else releasedChild.left < closedLeft - revealWidth / 2
            settle(open, true)
        }
    })

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    fun setOnOpenListener(listener: OnOpenListener?) {
        onOpenListener = listener
    }

    /** true puts the main view back over the whole row at once (the secondary view hidden). */
    fun setOpened(mainViewOpened: Boolean) {
        // Stops a running slide first, or continueSettling would carry the view on past the offset
        // placed here.
        dragHelper.abort()
        settle(!mainViewOpened, false)
    }

    fun open(animated: Boolean) = settle(true, animated)

    fun close(animated: Boolean) = settle(false, animated)

    private fun settle(open: Boolean, animated: Boolean) {
        // Computed before revealed changes, so the listener fires only on a closed-to-open change,
        // not on repeated opens.
        val opening = open && !revealed
        revealed = open
        val main = mainView
        // Before the first layout only the flag is set, and onLayout applies it.
        if (main != null && ViewCompat.isLaidOut(this)) {
            val target = if (open) closedLeft - revealWidth else closedLeft
            if (animated) {
                // smoothSlideViewTo returns false when the view already sits at the target; then
                // no frame is posted.
                if (dragHelper.smoothSlideViewTo(main, target, main.top)) ViewCompat.postInvalidateOnAnimation(this)
            } else {
                // Moving by the difference reaches the target from any current offset.
                main.offsetLeftAndRight(target - main.left)
            }
        }
        if (opening) onOpenListener?.onOpen()
    }

    override fun computeScroll() {
        // Each frame advances the slide, and it keeps posting frames until the helper reports it
        // has settled.
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val main = mainView ?: return
        // super.onLayout has just put the main view at its unshifted place, so this left is the
        // closed edge.
        closedLeft = main.left
        // Re-applies the open offset that the layout pass removed.
        if (revealed) main.offsetLeftAndRight(-revealWidth)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        if (swipeable) dragHelper.shouldInterceptTouchEvent(ev) else super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeable) return super.onTouchEvent(event)
        // Returning true keeps the rest of the gesture coming here, so the helper sees the whole
        // drag.
        dragHelper.processTouchEvent(event)
        return true
    }
}
