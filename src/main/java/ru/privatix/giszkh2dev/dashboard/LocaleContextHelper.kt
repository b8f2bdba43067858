package ru.privatix.giszkh2dev.dashboard

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * Applies the requested locale to an Android [Context] and makes it the default locale.
 *
 * Below API 24 the resources of the given context are updated in place and that context is returned.
 */
object LocaleContextHelper {
    fun withLocale(context: Context, locale: Locale): Context {
        // The default locale is changed for the whole process, not just for the returned context.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        val sdkInt = Build.VERSION.SDK_INT

        if (sdkInt >= 17) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }

        // On API 24+ a new context is returned and the original is left unchanged, so callers must
        // use the returned context.
        return if (sdkInt >= 24) {
            context.createConfigurationContext(configuration)
        } else {
            resources.updateConfiguration(configuration, resources.displayMetrics)
            context
        }
    }
}
