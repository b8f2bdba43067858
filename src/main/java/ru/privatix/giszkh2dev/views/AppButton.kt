/*
 * A Button that, on API levels below 21, sets a Roboto-Medium typeface from TypefaceCache during
 * construction; from API 21 on, and in the layout editor, it keeps its inherited typeface.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ru.privatix.giszkh2dev.utils.TypefaceCache

class AppButton : AppCompatButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCustomTypeface()
    }

    private fun applyCustomTypeface() {
        if (isInEditMode) {
            return
        }

        if (Build.VERSION.SDK_INT < 21) {
            typeface = TypefaceCache.getTypeface(context, "Roboto-Medium.ttf")
        }
    }
}
