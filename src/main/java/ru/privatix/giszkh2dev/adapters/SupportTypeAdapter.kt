/*
 * Shows a list of support types, one title per row, and reports a tapped type to the hosting
 * activity. A tap is delivered by casting the constructor's activity to SupportTypeListener, and
 * setItems swaps the whole list and redraws it.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.support.SupportType

class SupportTypeAdapter(
    activity: Activity,
    items: List<SupportType>
) :
    RecyclerView.Adapter<SupportTypeAdapter.SupportTypeViewHolder>() {

    private var items: List<SupportType> = items
    private val context: Context = activity
    private val layoutInflater = activity.layoutInflater

    /**
     * Must be implemented by the activity given to the constructor; if it is not, the safe cast
     * yields null and taps do nothing.
     */
    interface SupportTypeListener {
        fun onSupportTypeSelected(supportType: SupportType)
    }

    fun setItems(items: List<SupportType>) {
        this.items = items
        notifyDataSetChanged()
    }

    class SupportTypeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val typeName: TextView = view.findViewById(R.id.type_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportTypeViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_type, parent, false)
        return SupportTypeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is just the row position, so it follows the position rather than the SupportType
     * shown there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: SupportTypeViewHolder, position: Int) {
        // An out-of-range position returns early and leaves the holder unbound instead of
        // throwing.
        val supportType = items.getOrNull(position) ?: return
        with(holder) {
            typeName.text = supportType.title
            view.setOnClickListener {
                (context as? SupportTypeListener)?.onSupportTypeSelected(supportType)
            }
        }
    }
}
