/*
 * Shows one title and value row of service details in a Groupie list, painting the whole row with
 * the background colour it was given.
 */
package ru.privatix.giszkh2dev.models

import android.widget.TextView

import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R

class ServiceValueItem(
    private val titleText: String,
    private val valueText: String?,
    layout: Int = 0,
    private val backgroundColor: Int)
  : CommonServiceDetailsItem(layout) {


  override fun bind(viewHolder: ViewHolder, position: Int) {
    super.bind(viewHolder, position)

    // Views are looked up by id with safe calls, so a layout that lacks either text view is left
    // unfilled instead of failing.
    viewHolder.itemView.findViewById<TextView>(R.id.text)?.text = titleText
    viewHolder.itemView.findViewById<TextView>(R.id.value)?.text = valueText
    viewHolder.itemView.setBackgroundColor(backgroundColor)
  }

  override fun getLayout() = R.layout.item_payment_service_details_value

}
