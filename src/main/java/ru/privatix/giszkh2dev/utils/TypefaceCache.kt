package ru.privatix.giszkh2dev.utils

import android.content.Context
import android.graphics.Typeface
import java.util.HashMap

/**
 * Кэш шрифтов, загруженных из ассетов, чтобы не создавать `Typeface` при каждом вызове.
 */
object TypefaceCache {
    private val typefaces: HashMap<String, Typeface> = HashMap()

    /**
     * Возвращает `Typeface` по пути к ассету, создавая его один раз и кэшируя.
     */
    fun getTypeface(context: Context, name: String): Typeface? {
        if (!typefaces.containsKey(name)) {
            // If the asset cannot be loaded, the exception propagates and nothing is cached, so
            // the next call tries again.
            val tf = Typeface.createFromAsset(context.assets, name)
            typefaces[name] = tf
        }
        return typefaces[name]
    }
}
