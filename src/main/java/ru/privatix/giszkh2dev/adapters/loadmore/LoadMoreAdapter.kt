/*
 * Wraps another RecyclerView adapter and, while loadMoreEnabled is true, adds one footer row after
 * the wrapped items. Positions below the wrapped item count go unchanged to the wrapped adapter,
 * and the position equal to that count is the footer, with view type TYPE_FOOTER. A
 * WrappedDataObserver registered in init forwards the wrapped adapter's change notifications, so
 * both adapters report the same positions. A ListScrollFader is built in init from two dimension
 * resources. It is attached to and detached from the RecyclerView with this adapter, gets the
 * footer's views on attach to the window, and receives the loadMore callback. setLoading and
 * loadMoreIfNeeded change its suppressed state.
 */
package ru.privatix.giszkh2dev.adapters.loadmore

import android.content.Context
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R

open class LoadMoreAdapter<VH : RecyclerView.ViewHolder>(context: Context,
                                                         private val adapter: RecyclerView.Adapter<VH>, loadMoreEnabled: Boolean = true, loadMore:() -> Unit = {})
         : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutInflater: LayoutInflater
    private val loadMoreHelper: ListScrollFader

    // Runs after the flag changes, and the footer's position is always the wrapped item count:
    // with 10 wrapped items, enabling inserts at position 10 and disabling removes position 10.
    private fun notifyFooterChanged() {
        if (loadMoreEnabled) {
            notifyItemInserted(adapter.itemCount)
        } else {
            notifyItemRemoved(adapter.itemCount)
        }
    }
    // Notifies only on a real change, so setting the same value twice cannot insert or remove the
    // footer twice and leave the counts out of step.
    var loadMoreEnabled: Boolean = loadMoreEnabled
        set(value) {
            val changed = field != value
            field = value
            if (changed) {
                notifyFooterChanged()
            }
        }


    // The unchecked cast holds because onCreateViewHolder creates every non-footer holder through
    // the wrapped adapter.
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter(holder as FooterViewHolder)
        } else {
            adapter.onBindViewHolder(holder as VH, position)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter(holder as FooterViewHolder)
        } else {
            adapter.onBindViewHolder(holder as VH, position, payloads)
        }
    }

    // The wrapped adapter must never use TYPE_FOOTER as a view type, or its rows would be given
    // footer holders.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FOOTER) {
            val view = layoutInflater.inflate(R.layout.item_footer, parent, false)
            FooterViewHolder(view)
        } else {
            adapter.onCreateViewHolder(parent, viewType)
        }
    }

    // The scroll fader is attached before the wrapped adapter is told about the RecyclerView.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        loadMoreHelper.attachTo(recyclerView)
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return if (holder !is FooterViewHolder) {
            adapter.onFailedToRecycleView(holder as VH)
        } else super.onFailedToRecycleView(holder)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is FooterViewHolder) {
            adapter.onViewAttachedToWindow(holder as VH)
        } else {
            // The footer's progress bar and status text are handed to the scroll fader only while
            // the footer is on screen and are cleared again on detach.
            loadMoreHelper.setIndicators(holder)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is FooterViewHolder) {
            adapter.onViewDetachedFromWindow(holder as VH)
        } else {
            loadMoreHelper.clearIndicators(holder)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Footer holders are not passed on, because the wrapped adapter did not create them.
        if (holder !is FooterViewHolder) {
            getWrappedAdapter().onViewRecycled(holder as VH)
        }
    }

    fun getWrappedAdapter(): RecyclerView.Adapter<VH> {
        return adapter
    }

    protected fun getLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    // Tints the indeterminate progress drawable with the primary colour and asks the scroll fader
    // to refresh its alpha on each footer bind; subclasses may override it.
    protected open fun bindFooter(holder: FooterViewHolder) {
        if (holder.progressBar != null) {
            holder.progressBar!!.indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(getLayoutInflater().context, R.color.primary),
                    PorterDuff.Mode.MULTIPLY)
        }

        loadMoreHelper.refreshAlpha()
    }

    // Acts only while the scroll fader is suppressed, and then clears suppression through
    // setLoading(false).
    fun loadMoreIfNeeded() {
        if (loadMoreHelper.isSuppressed) {
            setLoading(false)
        }
    }

    // The footer is rebound when it is shown, so bindFooter runs again and refreshAlpha sees the
    // new suppressed state.
    fun setLoading(loading: Boolean) {
        loadMoreHelper.setSuppressed(loading)
        if (loadMoreEnabled) {
            notifyItemChanged(adapter.itemCount)
        }
    }

    override fun getItemCount(): Int {
        // With 10 wrapped items this gives 11 while the footer is enabled, and 10 otherwise.
        return if (loadMoreEnabled) adapter.itemCount + 1 else adapter.itemCount
    }

    override fun getItemId(position: Int): Long {
        // When this adapter reports stable ids, the footer gets Long.MIN_VALUE, so wrapped ids
        // must not use that value.
        return if (hasStableIds()) {
            if (position < adapter.itemCount) adapter.getItemId(position) else Long.MIN_VALUE
        } else super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < adapter.itemCount) {
            adapter.getItemViewType(position)
        } else {
            TYPE_FOOTER
        }
    }

    // Exposes the footer's progress bar and status text (id text) to the scroll fader; either is
    // null when item_footer lacks that id.
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view), ListScrollFader.FadeTargets {
        private val footerView: View = view

        override val progressBar: ProgressBar? = view.findViewById(R.id.progressBar)

        override val statusText: TextView? = view.findViewById(R.id.text)
    }

    init {
        layoutInflater = LayoutInflater.from(context)

        val typedValue = TypedValue()
        // Both values are read as floats through TypedValue with references resolved and are
        // passed to the scroll fader together with 300L.
        context.resources.getValue(R.dimen.update_swipe_threshold_y, typedValue, true)
        val thresholdY = typedValue.float
        context.resources.getValue(R.dimen.update_swipe_max_y, typedValue, true)
        val maxY = typedValue.float
        loadMoreHelper = ListScrollFader(thresholdY, maxY, 300L,
                { position -> position == getWrappedAdapter().itemCount }, loadMore)
        adapter.registerAdapterDataObserver(WrappedDataObserver())
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        loadMoreHelper.detachFrom(recyclerView)
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    // Forwards changes of the wrapped adapter to this adapter
    private inner class WrappedDataObserver : RecyclerView.AdapterDataObserver() {
        /**
         * A full refresh also rebinds the footer.
         */
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            // Positions pass through unchanged because wrapped items keep their own positions here
            // and the footer always comes after them.
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            notifyItemRangeChanged(positionStart, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Each item at offset c is moved from fromPosition + c to toPosition + c; for example,
            // 3 items from 2 to 7 give moves 2→7, 3→8 and 4→9.
            for (c in 0 until itemCount) {
                notifyItemMoved(fromPosition + c, toPosition + c)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    companion object {
        /**
         * Reserved for the footer; wrapped adapters' view types must differ from it.
         */
        private const val TYPE_FOOTER = Int.MIN_VALUE
    }
}
