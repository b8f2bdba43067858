/*
 * Lists organizations in a RecyclerView as rows built from one layout, with each row's title set
 * to the organization's name. Row taps are reported through an optional callback.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.Organization

class OrganizationAdapter(context: Context,
                          private var items: MutableList<Organization> = mutableListOf(),
                          private val onItemClick: ((Organization) -> Unit)?) :
        RecyclerView.Adapter<AddressViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Appends to the current list and then redraws every row, not only the new ones.
     */
    fun addItems(items: List<Organization>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.title).text = items[position].organizationNameSafe
    }

    /**
     * The click listener is set once for each created holder, not on every bind. It therefore
     * looks up the holder's position at click time, which stays correct when the holder is reused
     * for another row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
            AddressViewHolder(layoutInflater.inflate(R.layout.item_appeal_option, parent, false)).apply {
                itemView.setOnClickListener { handleClick(this, this@OrganizationAdapter, it) }
            }

    override fun getItemCount(): Int = items.size

    companion object {
        /**
         * Ignores a tap when the holder has no adapter position (NO_POSITION). Otherwise it passes
         * the organization at that position to onItemClick, if a callback was given.
         */
        private fun handleClick(holder: AddressViewHolder, adapter: OrganizationAdapter, view: View){
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                adapter.onItemClick?.invoke(adapter.items[holder.adapterPosition])
            }
        }
    }
}
