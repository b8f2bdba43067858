/*
 * A read-only property delegate that ties a Bolts CancellationTokenSource to a lifecycle it
 * observes. It creates a fresh source on ON_CREATE and closes it on ON_DESTROY. Reading the
 * property before ON_CREATE throws IllegalStateException.
 */
package ru.privatix.giszkh2dev.misc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import bolts.CancellationTokenSource
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CancellationTokenSourceDelegate : ReadOnlyProperty<Any, CancellationTokenSource>,
  LifecycleEventObserver {

  private var source: CancellationTokenSource? = null

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_CREATE -> this.source = CancellationTokenSource()
      Lifecycle.Event.ON_DESTROY -> this.source?.close()
      else -> {
      }
    }
  }

  override fun getValue(thisRef: Any, property: KProperty<*>) =
    source ?: error("Field is not initialized yet!")
}
