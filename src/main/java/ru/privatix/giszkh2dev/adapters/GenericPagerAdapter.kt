/*
 * Backs a ViewPager with an in-memory list, inflating the given layout for each page and showing
 * the item's toString, or an empty string for a missing item, in its text view. Each page view is
 * added to the container when created and removed when destroyed, and that view also serves as the
 * page's key object.
 */
package ru.privatix.giszkh2dev.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import ru.privatix.giszkh2.R

class GenericPagerAdapter<T>(activity: Activity, private val layoutRes: Int): PagerAdapter() {
    private val inflater = activity.layoutInflater
    private val items = mutableListOf<T>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let { container.removeView(it) }
    }

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return inflater.inflate(layoutRes, container, false).also {
            it.findViewById<TextView>(R.id.text).text = items.getOrNull(position)?.toString().orEmpty()
            container.addView(it)
        }
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so
     * setItems shows the new text.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    fun addItems(newItems: Collection<T>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items.getOrNull(position)

    /**
     * Items are compared to the string with equals, so only String items can match. With no match
     * the result is 0, the first page; for example, key "c" in ["a","b"] gives 0.
     */
    fun findPositionByKey(key: String): Int {
        items.forEachIndexed { index, item ->
            if (item == key) return index
        }
        return 0
    }

    fun setItems(newItems: Collection<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

}
