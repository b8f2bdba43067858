/*
 * Backs a list selector of arbitrary options. It draws Oktmo entries that have a parent as
 * two-line rows and all other items as single-line titles. addAll and clear change the list under
 * a lock and then notify observers, while the BaseAdapter getters read items directly and use
 * positions as ids. Two view types keep each recycled convertView matched to the holder class
 * stored in its tag.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.AppealOptionsItem
import ru.privatix.giszkh2dev.models.domain.Oktmo

class OptionsAdapter<T>(
    activity: Activity,
    private var items: MutableList<T> = mutableListOf()
) : BaseAdapter() {

    /**
     * When non-null, addAll and clear act on this list instead of items, so getCount and getItem
     * do not see those changes.
     */
    private var pendingItems: MutableList<T>? = null

    private val lock = Any()
    private val context: Context = activity
    private val inflater: LayoutInflater = activity.layoutInflater

    fun addAll(collection : Collection<T>) {
        synchronized(lock) {
            if (pendingItems != null) {
                pendingItems?.addAll(collection)
            } else {
                items.addAll(collection)
            }
        }
        // Observers are notified after the lock is released.
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(lock) {
            if (pendingItems != null) {
                pendingItems?.clear()
            } else {
                items.clear()
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): T {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int {
        // Type 1 only for an Oktmo with a non-null parent; an Oktmo without a parent and all other
        // items use type 0.
        return if (getItem(position) is Oktmo && (getItem(position) as? Oktmo)?.parent != null) {
            1
        } else {
            0
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemViewType = getItemViewType(position)
        val item = getItem(position)
        var view = convertView
        if (itemViewType == 1) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_appeal_option_subtitle, parent, false)
                // The holder is kept in the tag so recycled views reuse their looked-up TextViews.
                view!!.tag = TitleSubtitleViewHolder(view)
            }
            val holder = view.tag as? TitleSubtitleViewHolder
            val oktmo = item as? Oktmo
            // Because the holder's ids are crossed, the Oktmo's own name lands in the R.id.title
            // view and its parent's name in R.id.subtitle.
            holder?.subtitle?.text = oktmo?.nameSafe ?: ""
            holder?.title?.text = oktmo?.parent?.nameSafe ?: ""
        } else {
            if (view == null) {
                view = inflater.inflate(R.layout.item_appeal_option, parent, false)
                view!!.tag = TitleViewHolder(view)
            }
            val holder = view.tag as? TitleViewHolder
            // AppealOptionsItem and Oktmo supply their own titles, with null shown as empty text;
            // any other type falls back to toString().
            when (item) {
                is AppealOptionsItem -> {
                    holder?.title?.text = item.getTitle() ?: ""
                }
                is Oktmo -> {
                    holder?.title?.text = item.nameSafe ?: ""
                }
                else -> {
                    holder?.title?.text = item.toString()
                }
            }
        }
        return view
    }

    private class TitleSubtitleViewHolder {
        val subtitle: TextView?
        val title: TextView?

        internal constructor(view: View?) {
            // subtitle is bound to the R.id.title view and title to the R.id.subtitle view.
            subtitle = view?.findViewById<View>(R.id.title) as TextView?
            title = view?.findViewById<View>(R.id.subtitle) as TextView?
        }
    }

    private class TitleViewHolder {
        val title: TextView?

        internal constructor(view: View?) {
            title = view?.findViewById<View>(R.id.title) as TextView?
        }
    }

    companion object
}
