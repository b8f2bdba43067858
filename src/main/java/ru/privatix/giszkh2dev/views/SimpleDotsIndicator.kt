/*
 * Draws a horizontal row of dot drawables, marking the current item with the selected drawable, or
 * in filled mode every item up to it. Values come from XML attributes or the public properties.
 * onMeasure asks for the width of all dots. onDraw centres the dots, or, when they do not fit,
 * draws a window of whole dots kept around the current item.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt
import ru.privatix.giszkh2.R

class SimpleDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var dotDiameter = 0

    var spaceLength = 0

    var dotDrawable: Drawable? = null

    var selectedDotDrawable: Drawable? = null

    var dotsCount = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private var currentItem = 0

    private var filled = false

    /**
     * && binds tighter than ||, so the view counts as empty when the diameter is zero or both
     * drawables are null, and onDraw then returns early.
     */
    private val isEmpty
        get() = dotDiameter == 0 || dotDrawable == null && selectedDotDrawable == null

    private val bounds = Rect()

    fun setCurrentItem(item: Int) {
        if (currentItem != item) {
            currentItem = item
            invalidate()
        }
    }

    fun setFilled(filled: Boolean) {
        this.filled = filled
    }

    private fun drawDot(canvas: Canvas, drawable: Drawable?) {
        if (drawable != null) {
            drawable.setBounds(0, 0, dotDiameter, dotDiameter)
            drawable.draw(canvas)
        }
    }

    /**
     * Draws indices from the smaller bound up to, but not including, the larger, shifting the
     * canvas one dot step right per item. The shifts accumulate, so the caller restores the canvas
     * afterwards. Drawing stops once the running offset passes canvasMaxX.
     */
    private fun drawDots(canvas: Canvas, start: Int, end: Int, canvasOffsetX: Int, canvasMaxX: Int) {
        var offset = canvasOffsetX
        val dotSize = dotDiameter + spaceLength
        val last = Math.max(start, end)
        var translateX = Math.min(start, end)

        canvas.translate(offset.toFloat(), 0f)

        while (translateX < last && offset <= canvasMaxX) {
            if (filled) {
                drawDot(canvas, if (translateX <= currentItem) selectedDotDrawable else dotDrawable)
            } else {
                drawDot(canvas, if (translateX == currentItem) selectedDotDrawable else dotDrawable)
            }
            canvas.translate(dotSize.toFloat(), 0f)
            offset += dotSize
            translateX += 1
        }
    }

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleDotsIndicator)

            // Negative dimensions or counts fall back to 0 through valueOrDefault.
            dotDiameter = valueOrDefault(ta.getDimensionPixelSize(1, 0), 0)
            spaceLength = valueOrDefault(ta.getDimensionPixelSize(5, 0), 0)
            dotDrawable = ta.getDrawable(2)
            selectedDotDrawable = ta.getDrawable(3)
            dotsCount = valueOrDefault(ta.getInt(0, 0), 0)
            setFilled(ta.getBoolean(4, false))

            ta.recycle()
        }
    }

    private fun measureDimension(measureSpec: Int, desired: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (mode) {
            View.MeasureSpec.EXACTLY -> specSize
            View.MeasureSpec.AT_MOST -> Math.min(desired, specSize)
            View.MeasureSpec.UNSPECIFIED -> desired
            else -> 0
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isEmpty || canvas == null) {
            return
        }

        bounds.set(0,
            0,
            width - paddingRight - paddingLeft,
            height - paddingBottom - paddingTop)

        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.clipRect(bounds)

        val dotSize = dotDiameter + spaceLength

        val canvasWidth = bounds.width()

        val drawingWidth = dotSize * dotsCount - spaceLength

        val canvasMaxX = canvasWidth

        // Example: width 100, diameter 10 and spacing 5 give dotSize 15 and (100 + 5) / 15 = 7
        // whole dots, since the last dot needs no trailing space.
        val canvasCount = (canvasWidth + spaceLength) / dotSize

        val canvasOffsetX = (canvasWidth - drawingWidth) / 2

        // With 4 dots the row is 55 wide and starts at (100 - 55) / 2 = 22; a negative offset
        // means the dots overflow and only a window is drawn.
        if (canvasOffsetX >= 0) {

            drawDots(canvas, 0, dotsCount, canvasOffsetX, canvasMaxX - canvasOffsetX)

        } else {

            val start = currentItem

            val end = currentItem

            // Centres the window of canvasCount dots; with the numbers above, (100 - 105 + 5) / 2
            // = 0.
            val off = (canvasWidth - (dotDiameter + spaceLength) * canvasCount + spaceLength) / 2

            val centerCount = canvasCount / 2.0

            // With 10 dots and 7 visible, centerCount is 3.5: item 2 shows 0..6, item 8 shows
            // 3..9, and item 5 shows round(1.5) = 2 up to round(8.5) = 9 exclusive, which is 2..8.
            if (start < centerCount) {

                drawDots(canvas, 0, canvasCount, off, canvasMaxX - off)

            } else if (dotsCount - end < centerCount) {

                drawDots(canvas, dotsCount - canvasCount, dotsCount, off, canvasMaxX - off)

            } else {

                drawDots(canvas, (start - centerCount).roundToInt(), (end + centerCount).roundToInt(), off,
                    canvasMaxX - off)
            }
        }

        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width of all dots without a trailing space, so 4 dots of 10 spaced 5 ask for 55 plus
        // horizontal padding.
        val desiredWidth = dotsCount * (dotDiameter + spaceLength) - spaceLength + paddingLeft + paddingRight
        val desiredHeight = dotDiameter + paddingTop + paddingBottom

        setMeasuredDimension(measureDimension(widthMeasureSpec, desiredWidth),
            measureDimension(heightMeasureSpec, desiredHeight))
    }

    private fun valueOrDefault(value: Int, default: Int): Int = if (value < 0) default else value

}
