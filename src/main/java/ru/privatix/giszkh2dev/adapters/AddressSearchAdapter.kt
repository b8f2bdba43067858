/*
 * Shows address search results in a RecyclerView, one page at a time, with a placeholder row at
 * the end while more pages remain. replaceAddresses starts a new result list and appendAddresses
 * adds the next page. Both drop the old placeholder first, then add an empty ShortFiasHouseAddress
 * as the new placeholder unless the page is the last. Placeholder rows get the empty layout and no
 * binding. Tapping a real row passes its address to the click listener.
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
import ru.privatix.giszkh2dev.models.domain.ShortFiasHouseAddress

class AddressSearchAdapter(
    private val context: Context,
    private val clickListener: OnAddressClickListener,
) : RecyclerView.Adapter<AddressViewHolder>() {
    /**
     * Holds the results in display order. When more pages remain, it also holds one empty item at
     * the end that stands for the loading row.
     */
    private var addresses: MutableList<ShortFiasHouseAddress> = ArrayList()

    private var loadingPosition = 0
    /** The server's total match count for the current search; set by SelectAddressesActivity. */
    var totalCount = 0

    interface OnAddressClickListener {
        fun onAddressClick(address: ShortFiasHouseAddress)
    }

    companion object


    fun replaceAddresses(newData: List<ShortFiasHouseAddress>, isLastPage: Boolean) {
        addresses.clear()
        appendAddresses(newData, isLastPage)
    }

    /**
     * The last item is removed because it is taken to be the placeholder. Example: the list [A, B,
     * placeholder] and a new page [C] that is not the last give [A, B, C, placeholder]. If [C] is
     * the last page, the result is [A, B, C].
     */
    fun appendAddresses(newData: List<ShortFiasHouseAddress>, isLastPage: Boolean) {
        //Если не пустой список, удаляем последний элемент (итем-загрузка)
        if (addresses.isNotEmpty()) {
            addresses.removeAt(addresses.size - 1)
        }
        addresses.addAll(newData)
        // No placeholder is added while the list is still empty, so a search with no results shows
        // no loading row.
        if (!isLastPage && addresses.isNotEmpty()) {
            addresses.add(ShortFiasHouseAddress())
        }
        notifyDataSetChanged()
    }


    fun clearAddresses() {
        addresses.clear()
        updateLoadingPosition(0)
        notifyDataSetChanged()
    }

    fun updateLoadingPosition(position: Int) {
        loadingPosition = position
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // View type 1 comes from getItemViewType for real addresses, and 0 comes from it for the
        // empty placeholder.
        val layoutId = if (viewType == 1) {
            R.layout.item_finded_address
        } else {
            R.layout.item_finded_address_empty
        }

        val v = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return AddressViewHolder(v)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        // Placeholder rows are left as inflated. Only real addresses get their addressSave text
        // and a click handler.
        if (getItemViewType(position) == 1) {
            val viewManagementAddress =
                holder.itemView.findViewById<View>(R.id.address) as TextView
            viewManagementAddress.text = address.addressSave

            val itemLayout =
                holder.itemView.findViewById<View>(R.id.itemLayout) as LinearLayout
            itemLayout.setOnClickListener {
                clickListener.onAddressClick(address)
            }
        }

    }


    /**
     * Uses isEmpty on each item to tell the placeholder apart from a real search result.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!(addresses[position].isEmpty))
            1
        else
            0
    }

    override fun getItemCount(): Int {
        return addresses.size
    }
}
