/*
 * A TextView that sets Roboto-Medium from TypefaceCache on every API level during construction,
 * unlike AppButton, which does so only below API 21; the layout editor keeps the default typeface.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ru.privatix.giszkh2dev.utils.TypefaceCache

class AppTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCustomTypeface()
    }

    private fun applyCustomTypeface() {
        if (!isInEditMode) {
            typeface = TypefaceCache.getTypeface(context, "Roboto-Medium.ttf")
        }
    }
}
