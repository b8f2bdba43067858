/*
 * Builds a WebView whose context is replaced on API 21 and 22 by a configuration context made from
 * an empty Configuration; on every other version the caller's context is used unchanged.
 */
package ru.privatix.giszkh2dev.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView : WebView {

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(createFixedContext(context), attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(createFixedContext(context), attrs, defStyleAttr)


    companion object {

        // On API 21/22 the WebView gets a fresh configuration context
        private fun createFixedContext(
            aContext: Context
        ): Context {

            // Both Lollipop levels are matched exactly, so later releases skip the replacement.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                return aContext.createConfigurationContext(Configuration())
            }
            return aContext
        }

    }
}
