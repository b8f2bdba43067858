// Stand-in for groupie's kotlinandroidextensions.ViewHolder, written from this app's callers.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import kotlinx.android.extensions.LayoutContainer

/** A holder whose row is its LayoutContainer, so synthetic view accessors work on the holder. */
open class ViewHolder(override val containerView: View) :
    com.xwray.groupie.ViewHolder(containerView), LayoutContainer
