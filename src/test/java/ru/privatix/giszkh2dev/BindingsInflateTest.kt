/*
 * Finds every generated binding class by listing the binding package's directory on the test
 * classpath. It inflates each under the app theme, then measures and lays out its root at
 * 1080×1920. Failures are collected as "name: cause" so one run reports every broken layout
 * instead of stopping at the first.
 */
package ru.privatix.giszkh2dev

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.privatix.giszkh2.R

/** Every layout inflates through its binding (each bound view there, of its type) and lays out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The app is a plain Application, so the theme comes from this wrapper for the attributes
        // the layouts use.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val pkg = "ru.privatix.giszkh2dev.databinding"
        // Requires the binding classes to sit in a directory on disk; a jar URI would not convert
        // to a File.
        val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
        val classes = dir.list()!!.filter { it.endsWith("Binding.class") }
        // Guards against a listing that finds nothing, which would let the empty-failures check
        // pass.
        assertTrue(classes.size > 150)
        // Reflective invoke wraps the inflater's exception, so its cause is reported when there is
        // one.
        val failures = classes.mapNotNull { name -> runCatching {
            val type = Class.forName("$pkg.${name.removeSuffix(".class")}")
            val binding = try {
                type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            } catch (e: NoSuchMethodException) {
                // a <merge> layout inflates into its parent
                type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(context))
            } as ViewBinding
            val spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
            binding.root.measure(spec, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            binding.root.layout(0, 0, 1080, 1920)
        }.exceptionOrNull()?.let { "$name: ${(it.cause ?: it)}" } }
        // The failure message lists every failing binding on its own line.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
