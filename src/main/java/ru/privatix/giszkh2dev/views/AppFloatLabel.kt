/*
 * A floating label for a linked TextView: it takes that view's hint as its own text, stays hidden
 * while the linked text is empty and slides and fades in once text appears. The link comes either
 * from a resource-id attribute, resolved in the parent after the first global layout, or from
 * setLinkedTextView. As a TextWatcher on the linked view, afterTextChanged switches between
 * animated show and hide, and isLabelShown keeps the animation from restarting on every keystroke.
 */
package ru.privatix.giszkh2dev.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import ru.privatix.giszkh2.R.styleable as Styleable

class AppFloatLabel : AppCompatTextView, TextWatcher {
    /**
     * Zero means no pending link. setLinkedTextView sets it to zero, so a link made in code before
     * the first layout takes the place of the attribute link.
     */
    private var linkedTextViewId: Int = 0
    private var linkedTextView: TextView? = null
    private var isLabelShown: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    /**
     * Resets the offset to 0, then fades out while sliding down by half the height; a 40 px tall
     * label ends 20 px lower.
     */
    private fun hideAnimated() {
        if (translationY != 0f) {
            translationY = 0f
        }

        animate().alpha(0f).translationY((height / 2).toFloat())
        isLabelShown = false
    }

    private fun hideInstantly() {
        alpha = 0f
        isLabelShown = false
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (isInEditMode) {
            return
        }

        val attributes = context.obtainStyledAttributes(attrs, Styleable.AppFloatLabel, 0, 0)
        try {
            val linkedTextViewId = attributes.getResourceId(0, 0)
            if (linkedTextViewId != 0) {
                this.linkedTextViewId = linkedTextViewId
            }
        } finally {
            attributes.recycle()
        }

        // A one-shot listener that removes itself on its first call. By then the view is attached,
        // so the parent lookup can run.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("NewApi")
            override fun onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name of the same call before API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

                if (linkedTextViewId != 0) {
                    val parent = parent as ViewGroup
                    val linkedView = parent.findViewById<View>(linkedTextViewId)
                    if (linkedView is TextView) {
                        setLinkedTextView(linkedView)
                    }
                }
            }
        })
    }

    /**
     * The reverse of hideAnimated: it jumps down by half the height, then animates up to 0 while
     * fading in.
     */
    private fun showAnimated() {
        val translation = height / 2f
        if (translationY != translation) {
            translationY = translation
        }

        animate().alpha(1f).translationY(0f)
        isLabelShown = true
    }

    private fun showInstantly() {
        alpha = 1f
        translationY = 0f
        isLabelShown = true
    }

    override fun afterTextChanged(editable: Editable) {
        if (editable.length == 0) {
            if (isLabelShown) {
                hideAnimated()
            }
        } else {
            if (!isLabelShown) {
                showAnimated()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Detaches from the previous view first, so that view's edits stop driving this label. Passing
     * null only unlinks and leaves the label's current visibility unchanged. The initial state is
     * set without animation, so the label does not animate when it first appears.
     */
    fun setLinkedTextView(linkedTextView: TextView?) {
        linkedTextViewId = 0
        this.linkedTextView?.removeTextChangedListener(this)

        this.linkedTextView = linkedTextView
        linkedTextView?.let {
            text = it.hint
            it.addTextChangedListener(this)
            if (it.text == null || it.text.length == 0) {
                hideInstantly()
            } else {
                showInstantly()
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
