/*
 * Shows a single cause text in a payment service row, always passing 0 as the base type.
 */
package ru.privatix.giszkh2dev.models

import android.widget.TextView

import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.privatix.giszkh2.R

class ServiceCauseItem(private val causeText: String) : CommonServiceDetailsItem(0) {
    override fun getLayout(): Int = R.layout.item_payment_service_cause

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.cause)?.text = causeText
    }
}
