/*
 * Draws a divider under the last item of each Groupie group in a RecyclerView. onDraw walks the
 * laid-out children in order and looks up each one's group through the adapter. It passes the view
 * of the group's last item to drawDivider, which places the drawable just below that view's
 * decorated bounds. The bounds Rect is shared scratch space that is refilled on every draw.
 */
package ru.privatix.giszkh2dev.misc

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.xwray.groupie.ViewHolder
import com.xwray.groupie.GroupAdapter

class GroupHeaderDecoration(private val adapter: GroupAdapter<*>, private val divider: Drawable?, private val dividerHeight: Int) : RecyclerView.ItemDecoration() {
    /**
     * Scratch rectangle filled by getDecoratedBoundsWithMargins on each drawDivider call, so
     * drawing does not allocate a new one.
     */
    private val bounds = Rect()

    /**
     * Draws height pixels of the divider starting at the bottom of the child's decorated bounds.
     * The position is shifted by translationY and the bottom margin, so the divider follows item
     * animations.
     */
    private fun drawDivider(c: Canvas, child: View, parent: RecyclerView, height: Int) {
        val params = child.layoutParams as? RecyclerView.LayoutParams ?: return
        // Views that are being removed or changed during an animation get no divider.
        if (!params.isItemRemoved && !params.isItemChanged) {
            val translationY = child.translationY.toInt() + params.bottomMargin
            parent.getDecoratedBoundsWithMargins(child, bounds)
            divider?.let { g ->
                val left = bounds.left
                val bottom = bounds.bottom + translationY
                g.setBounds(left, bottom, bounds.right, bottom + height)
                // View alpha ranges from 0 to 1 and is scaled to 0–255. A half-faded view with
                // alpha 0.5 gives a divider alpha of 127.
                g.alpha = (child.alpha * 255).toInt()
                g.draw(c)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val manager = parent.layoutManager ?: return
        // save and restore around the loop keep any canvas changes made while drawing from leaking
        // into later drawing.
        c.save()
        val childCount = manager.childCount
        var i = 0
        while (i < childCount) {
            val child = manager.getChildAt(i)
            val holder = child?.let { parent.getChildViewHolder(it) }
            if (child != null && holder is ViewHolder) {
                // Views still being laid out or removed report NO_POSITION and are skipped.
                val adapterPos = holder.adapterPosition
                if (adapterPos != RecyclerView.NO_POSITION) {
                    val item = holder.item
                    val group = adapter.getGroupAtAdapterPosition(adapterPos)
                    val positionInGroup = group.getPosition(item)
                    val lastPositionInGroup = group.itemCount - 1
                    // Example: for the item at index 3 of a 4-item group, both values are 3, so
                    // this child gets the divider directly.
                    if (lastPositionInGroup == positionInGroup) {
                        drawDivider(c, child, parent, dividerHeight)
                    } else {
                        // skip to the last child of this group
                        i += lastPositionInGroup - positionInGroup
                        // Jumps to the group's last item. For a group of 4 with this child at
                        // position 1, i grows by 2. The i++ below then moves past the group.
                        // Nothing is drawn if getChildAt(i) returns null.
                        val divView = manager.getChildAt(i)
                        divView?.let { _ ->
                            drawDivider(c, divView, parent, dividerHeight)
                        }
                    }
                }
            }
            i++
        }
        c.restore()
    }

}
