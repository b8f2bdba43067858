/*
 * Plain view holder that both the address and region adapters use for their rows.
 */
package ru.privatix.giszkh2dev.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class AddressViewHolder(open val containerView: View) :
    RecyclerView.ViewHolder(containerView)
