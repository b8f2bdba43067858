/*
 * Fades between a progress bar and a status text while the user drags vertically from a list item,
 * and starts loading once a drag is released far enough. The touch handler is attached to a
 * RecyclerView through RecyclerTouchListener. On down it records the start Y and reports whether
 * the gesture counts, using the suppressed flag and the predicate. On move it sets both alphas
 * from the drag distance. On release animateFade either resets the indicators or sets suppressed,
 * calls loadCallback and animates the progress bar to fully visible. The animator, lastTouchY and
 * the indicators are shared by all of these steps.
 */
package ru.privatix.giszkh2dev.adapters.loadmore

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import ru.privatix.giszkh2dev.misc.RecyclerTouchListener

/**
 * thresholdY is the release distance beyond which loading starts, maxY is the drag distance at
 * which the cross-fade is complete, and durationMs is the length of the release animation.
 */
class ListScrollFader(
    private val thresholdY: Float,
    private val maxY: Float,
    private val durationMs: Long,
    private val predicate: (downPosition: Int) -> Boolean,
    private val loadCallback: () -> Unit
) {
    private val touchTracker: RecyclerTouchListener = RecyclerTouchListener(TouchHandler())
    private val animator: ValueAnimator = ValueAnimator()
    /**
     * The Y of the last down event that landed on a child; both the move fade and the release
     * distance are measured from it.
     */
    private var lastTouchY: Float = -1f
    private var indicators: FadeTargets? = null
    /**
     * True while a load triggered by this fader is in progress: the progress bar stays shown and
     * new drags are not accepted until setSuppressed(false).
     */
    private var suppressed = false

    init {
        if (thresholdY <= 0f || maxY <= 0f)
            throw IllegalArgumentException("ThresholdY and maxY must be positive!")
        // Drives both views in opposite directions, so their alphas always add up to 1 during an
        // animation.
        animator.addUpdateListener { valueAnimator ->
            val v = valueAnimator.animatedValue as Float
            indicators?.progressBar?.alpha = v
            indicators?.statusText?.alpha = 1f - v
        }
    }

    val isSuppressed: Boolean
        get() = suppressed

    fun setIndicators(indicators: FadeTargets?) {
        this.indicators = indicators
        refreshAlpha()
    }

    fun clearIndicators(indicators: FadeTargets?) {
        // Clears only when the caller still owns the current targets, so a stale holder cannot
        // detach targets that were set later.
        if (this.indicators === indicators)
            this.indicators = null
    }

    fun setSuppressed(suppressed: Boolean) {
        val changed = this.suppressed != suppressed
        this.suppressed = suppressed
        if (changed) {
            // Cancelling first stops the animator, so refreshAlpha below sees it as not started
            // and can apply the resting alphas at once.
            if (!suppressed)
                animator.cancel()
            refreshAlpha()
        }
    }

    fun refreshAlpha() {
        if (!animator.isStarted) {
            indicators?.apply {
                // Resting state: suppressed shows the progress bar (alpha 1) and hides the text;
                // otherwise the reverse.
                val a = if (suppressed) 0f else 1f
                progressBar?.alpha = 1f - a
                statusText?.alpha = a
            }
        }
    }

    fun attachTo(rv: RecyclerView) {
        rv.addOnItemTouchListener(touchTracker)
    }

    fun detachFrom(rv: RecyclerView) {
        rv.removeOnItemTouchListener(touchTracker)
    }

    private inner class TouchHandler : RecyclerTouchListener.Callback {
        override fun onDown(rv: RecyclerView, event: MotionEvent): Boolean {
            val x = event.x
            val y = event.y
            val child = rv.findChildViewUnder(x, y) ?: return false
            lastTouchY = y
            // A down that misses every child returns false without updating lastTouchY.
            return !suppressed && predicate(rv.getChildAdapterPosition(child))
        }

        override fun onMove(rv: RecyclerView, event: MotionEvent) {
            // Example: with maxY 300, a drag of 150 px gives progress 0.5; drags of 300 px or more
            // clamp to 1.
            val progress = min(abs(event.y - lastTouchY) / maxY, 1f)
            indicators?.apply {
                progressBar?.alpha = progress
                statusText?.alpha = 1f - progress
            }
        }

        override fun onUp(rv: RecyclerView, event: MotionEvent) {
            animateFade(indicators, event.y)
        }
    }

    /**
     * Анимирует индикаторы после отпускания; при смещении больше порога запускает загрузку.
     */
    private fun animateFade(targets: FadeTargets?, y: Float) {
        if (targets == null) return
        // Distance is taken at release, even if an earlier move went further.
        val distance = abs(y - lastTouchY)
        animator.cancel()
        // Since distance is an absolute value, this is true only when it exceeds thresholdY. For
        // example, thresholdY 100, down at 200 and up at 350 gives 150, which triggers a load.
        if (distance !in 0f..thresholdY) {
            suppressed = true
            loadCallback()
            // The animation starts from the progress bar's current alpha, so it continues from
            // where the drag left it.
            animator.setFloatValues(targets.progressBar?.alpha ?: 1f, 1f)
        } else {
            animator.setFloatValues(targets.progressBar?.alpha ?: 0f, 0f)
        }
        animator.duration = durationMs
        animator.start()
    }

    interface FadeTargets {
        val progressBar: ProgressBar?
        val statusText: TextView?
    }
}
