// Stand-in for groupie's ViewHolder (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one row of a GroupAdapter and the item bound to it. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private Item<?> item;

    public ViewHolder(View rootView) {
        super(rootView);
    }

    void bind(Item<?> item) {
        this.item = item;
    }

    void unbind() {
        item = null;
    }

    /** The item shown now, or null while the holder is recycled. */
    public Item<?> getItem() {
        return item;
    }

    public View getRoot() {
        return itemView;
    }
}
