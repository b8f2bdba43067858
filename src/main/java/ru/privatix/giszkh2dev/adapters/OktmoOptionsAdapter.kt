/*
 * Lists Oktmo entries by name in a RecyclerView and reports the tapped entry to a ValueListener.
 * Entries build up through addOktmos until clearOktmos empties them, and each change rebinds the
 * whole list.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.misc.ValueListener
import ru.privatix.giszkh2dev.models.domain.Oktmo
import java.util.ArrayList

class OktmoOptionsAdapter(context: Context, private val clickListener: ValueListener<Oktmo>)
    : RecyclerView.Adapter<AddressViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val oktmos: MutableList<Oktmo> = ArrayList()

    /**
     * The listener is attached once per holder and reads adapterPosition at tap time, so a
     * recycled holder reports the row it shows now; a tap during a pending layout, when there is
     * no position, is ignored.
     */
    private fun attachClickListener(holder: AddressViewHolder): AddressViewHolder {
        holder.containerView.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                clickListener.onChanged(oktmos[holder.adapterPosition])
            }
        }
        return holder
    }

    /**
     * Appends rather than replaces, so clearOktmos must be called first to show a fresh list.
     */
    fun addOktmos(data: List<Oktmo>) {
        oktmos.addAll(data)
        notifyDataSetChanged()
    }

    fun clearOktmos() {
        // удаление данных из адаптера
        oktmos.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.itemView.apply {
            val title: TextView = findViewById(R.id.title)
            title.text = oktmos[position].nameSafe
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = inflater.inflate(R.layout.item_appeal_option, parent, false)
        return attachClickListener(AddressViewHolder(view))
    }

    override fun getItemCount(): Int = oktmos.size

}
