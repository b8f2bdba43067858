// Stand-in for groupie's NestedGroup (com.xwray.groupie): the base of Section and ExpandableGroup.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

/** A group made of child groups; it passes their changes on to its own observers. */
public abstract class NestedGroup implements Group, GroupDataObserver {
    private final List<GroupDataObserver> observers = new ArrayList<>();

    /** The number of child groups shown now. */
    protected abstract int getGroupCount();

    protected abstract Group getGroup(int index);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) count += getGroup(i).getItemCount();
        return count;
    }

    @Override
    public Item<?> getItem(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            if (position < start + group.getItemCount()) return group.getItem(position - start);
            start += group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position + " of " + start);
    }

    @Override
    public int getPosition(Item<?> item) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int position = group.getPosition(item);
            if (position >= 0) return start + position;
            start += group.getItemCount();
        }
        return -1;
    }

    /** Items shown before the child, or -1 when the child is not shown. */
    private int itemsBefore(Group child) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            if (group == child) return start;
            start += group.getItemCount();
        }
        return -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        observers.remove(observer);
    }

    /**
     * Only inserts, removals and single-row changes are passed on; groupie's observers also
     * receive range changes and moves.
     */
    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int start = itemsBefore(group);
        if (start >= 0) notifyItemRangeInserted(start + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int start = itemsBefore(group);
        if (start >= 0) notifyItemRangeRemoved(start + positionStart, itemCount);
    }

    @Override
    public void onItemChanged(Group group, int position) {
        int start = itemsBefore(group);
        if (start >= 0) notifyItemChanged(start + position);
    }

    protected void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (GroupDataObserver observer : observers) observer.onItemRangeInserted(this, positionStart, itemCount);
    }

    protected void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (GroupDataObserver observer : observers) observer.onItemRangeRemoved(this, positionStart, itemCount);
    }

    /** Rebinds the row at this position of the group. */
    public void notifyItemChanged(int position) {
        for (GroupDataObserver observer : observers) observer.onItemChanged(this, position);
    }
}
