// Stand-in for groupie's Item (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

import android.view.View;

/** One row: its layout is its view type, and it binds its data into the holder made for it. */
public abstract class Item<VH extends ViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    /** Called when the row is recycled, before the holder forgets the item. */
    public void unbind(VH viewHolder) {
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    /** Whether the other item stands for the same thing (GroupAdapter.update keeps its row). */
    public boolean isSameAs(Item<?> other) {
        return this == other;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item<?> getItem(int position) {
        if (position != 0) throw new IndexOutOfBoundsException("An item has only position 0, not " + position);
        return this;
    }

    @Override
    public int getPosition(Item<?> item) {
        return item == this ? 0 : -1;
    }

    // An item is always one row, so it never reports changes of its own.
    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
    }
}
