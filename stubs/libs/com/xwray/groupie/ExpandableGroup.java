// Stand-in for groupie's ExpandableGroup (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A header group that always shows, and children that show only while the group is expanded. */
public class ExpandableGroup extends NestedGroup {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean expanded;

    public ExpandableGroup(Group expandableItem) {
        this(expandableItem, false);
    }

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        parent = expandableItem;
        expanded = isExpanded;
        parent.registerGroupDataObserver(this);
        if (parent instanceof ExpandableItem) ((ExpandableItem) parent).setExpandableGroup(this);
    }

    public void add(Group group) {
        children.add(group);
        group.registerGroupDataObserver(this);
        if (expanded) notifyItemRangeInserted(getItemCount() - group.getItemCount(), group.getItemCount());
    }

    public void addAll(Collection<? extends Group> groups) {
        for (Group group : groups) add(group);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the children when hidden and hides them when shown. */
    public void onToggleExpanded() {
        int before = getItemCount();
        expanded = !expanded;
        int after = getItemCount();
        if (after > before) notifyItemRangeInserted(before, after - before);
        else if (after < before) notifyItemRangeRemoved(after, before - after);
    }

    @Override
    protected int getGroupCount() {
        return expanded ? 1 + children.size() : 1;
    }

    @Override
    protected Group getGroup(int index) {
        return index == 0 ? parent : children.get(index - 1);
    }
}
