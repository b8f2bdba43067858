// Stand-in for groupie's Group (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

/** A run of items that a GroupAdapter shows one after another; an Item is a group of one. */
public interface Group {
    int getItemCount();

    Item<?> getItem(int position);

    /** The item's position inside this group, or -1 when it is not here. */
    int getPosition(Item<?> item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
