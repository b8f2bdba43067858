// Stand-in for groupie's GroupDataObserver (com.xwray.groupie): how a group tells its parent of changes.
package com.xwray.groupie;

/** Positions are inside the group that reports them. */
public interface GroupDataObserver {
    void onItemRangeInserted(Group group, int positionStart, int itemCount);

    void onItemRangeRemoved(Group group, int positionStart, int itemCount);

    void onItemChanged(Group group, int position);
}
