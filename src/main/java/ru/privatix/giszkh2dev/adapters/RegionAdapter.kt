/*
 * Shows a list of regions, one row each with the region's display name, and reports the tapped
 * region to the listener. setRegions swaps in the whole list and redraws every row. All rows share
 * one layout, so viewType is ignored.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.api.support.RegionResponse

class RegionAdapter(
    private val context: Context,
    private val clickListener: OnRegionClickListener,
) : RecyclerView.Adapter<AddressViewHolder>() {
    private var regions: MutableList<RegionResponse> = ArrayList()

    interface OnRegionClickListener {
        fun onRegionSelected(region: RegionResponse)
    }

    /**
     * Clears before adding, so each call fully replaces the previous list. An empty list leaves
     * the view empty.
     */
    fun setRegions(newData: List<RegionResponse>) {
        regions.clear()
        regions.addAll(newData)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val layoutId = R.layout.item_found_region

        val v = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return AddressViewHolder(v)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val region = regions[position]
        val viewManagementAddress =
            holder.itemView.findViewById<View>(R.id.region) as TextView
        viewManagementAddress.text = region.toDisplayName()

        val itemLayout =
            holder.itemView.findViewById<View>(R.id.itemLayout) as LinearLayout
        // The listener captures this row's region. Rebinding a recycled view replaces the listener
        // with one for the new row's region.
        itemLayout.setOnClickListener {
            clickListener.onRegionSelected(region)
        }

    }

    override fun getItemCount(): Int {
        return regions.size
    }
}
