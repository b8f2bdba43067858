/*
 * Builds the select-addresses view binding for a given activity by binding the generated class to
 * that activity's root view; SelectAddressesActivity passes it to its viewBinding delegate.
 */
package ru.privatix.giszkh2dev.activities.address

import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import ru.privatix.giszkh2dev.databinding.ActivitySelectAddressesBinding

class ActivityBindingFactory : (ComponentActivity) -> ActivitySelectAddressesBinding  {
    override fun invoke(activity: ComponentActivity): ActivitySelectAddressesBinding =
        ActivitySelectAddressesBinding.bind(findRootView(activity))
}
