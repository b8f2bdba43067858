/*
 * Makes an animated drawable repeat: each time it ends, a callback posts a restart to the view's
 * queue, and with immediately set the first start is posted too.
 */
package ru.privatix.giszkh2dev.utils

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

fun Animatable2Compat.startLooping(view: View, immediately: Boolean = false) {
    val drawable = this

    val callback = object : Animatable2Compat.AnimationCallback(), Runnable {

        override fun onAnimationEnd(drawable: Drawable?) {
            view.post(this)
        }

        override fun run() {
            drawable.start()
        }
    }

    this.registerAnimationCallback(callback)

    if (immediately) {
        view.post(callback)
    }
}
