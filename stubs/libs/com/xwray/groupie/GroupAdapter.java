// Stand-in for groupie's GroupAdapter (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of groups, shown flattened into their items. An item's layout
 * is its view type; changes the groups report move the rows they concern.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GroupAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {
    private final List<Group> groups = new ArrayList<>();
    /** The item whose view type was asked last: RecyclerView creates its holder right after. */
    private Item lastItemForViewType;

    public void add(Group group) {
        int start = getItemCount();
        groups.add(group);
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    public void addAll(Collection<? extends Group> newGroups) {
        int start = getItemCount();
        for (Group group : newGroups) {
            groups.add(group);
            group.registerGroupDataObserver(this);
        }
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    public void clear() {
        for (Group group : groups) group.unregisterGroupDataObserver(this);
        groups.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all groups, moving only the rows that differ: rows whose items are the same
     * (Item.isSameAs) stay, and are rebound when their items are not equal.
     */
    public void update(Collection<? extends Group> newGroups) {
        final List<Item> oldItems = flatten(groups);
        final List<Item> newItems = flatten(newGroups);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return newItems.get(newPosition).isSameAs(oldItems.get(oldPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return newItems.get(newPosition).equals(oldItems.get(oldPosition));
            }
        });
        for (Group group : groups) group.unregisterGroupDataObserver(this);
        groups.clear();
        for (Group group : newGroups) {
            groups.add(group);
            group.registerGroupDataObserver(this);
        }
        diff.dispatchUpdatesTo(this);
    }

    private static List<Item> flatten(Collection<? extends Group> groups) {
        List<Item> items = new ArrayList<>();
        for (Group group : groups) {
            for (int i = 0; i < group.getItemCount(); i++) items.add(group.getItem(i));
        }
        return items;
    }

    /** The top-level group that shows the row at this adapter position. */
    public Group getGroupAtAdapterPosition(int position) {
        int start = 0;
        for (Group group : groups) {
            if (position < start + group.getItemCount()) return group;
            start += group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No group at " + position + " of " + start);
    }

    private Item getItem(int position) {
        Group group = getGroupAtAdapterPosition(position);
        return group.getItem(position - adapterPositionOf(group));
    }

    private int adapterPositionOf(Group group) {
        int start = 0;
        for (Group g : groups) {
            if (g == group) return start;
            start += g.getItemCount();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) count += group.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        lastItemForViewType = getItem(position);
        return lastItemForViewType.getLayout();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Item item = lastItemForViewType;
        for (int i = 0; (item == null || item.getLayout() != viewType) && i < getItemCount(); i++) {
            item = getItem(i);
        }
        if (item == null || item.getLayout() != viewType) {
            throw new IllegalStateException("No item has the layout " + viewType);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return (VH) item.createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Item item = getItem(position);
        holder.bind(item);
        item.bind(holder, position);
    }

    @Override
    public void onViewRecycled(VH holder) {
        Item item = holder.getItem();
        if (item != null) item.unbind(holder);
        holder.unbind();
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int start = adapterPositionOf(group);
        if (start >= 0) notifyItemRangeInserted(start + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int start = adapterPositionOf(group);
        if (start >= 0) notifyItemRangeRemoved(start + positionStart, itemCount);
    }

    @Override
    public void onItemChanged(Group group, int position) {
        int start = adapterPositionOf(group);
        if (start >= 0) notifyItemChanged(start + position);
    }
}
