// Stand-in for groupie's Section (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

/** Child groups between an optional header and footer. */
public class Section extends NestedGroup {
    private Group header;
    private Group footer;
    private final List<Group> children = new ArrayList<>();

    public void add(Group group) {
        int start = getItemCount() - (footer == null ? 0 : footer.getItemCount());
        // A null group is added to children before the NullPointerException below, unlike
        // groupie's Section, which throws on a null group before changing anything.
        children.add(group);
        group.registerGroupDataObserver(this);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    public void setHeader(Group header) {
        if (this.header != null) {
            int count = this.header.getItemCount();
            this.header.unregisterGroupDataObserver(this);
            this.header = null;
            notifyItemRangeRemoved(0, count);
        }
        this.header = header;
        header.registerGroupDataObserver(this);
        notifyItemRangeInserted(0, header.getItemCount());
    }

    public void setFooter(Group footer) {
        if (this.footer != null) {
            int count = this.footer.getItemCount();
            this.footer.unregisterGroupDataObserver(this);
            this.footer = null;
            notifyItemRangeRemoved(getItemCount(), count);
        }
        this.footer = footer;
        footer.registerGroupDataObserver(this);
        notifyItemRangeInserted(getItemCount() - footer.getItemCount(), footer.getItemCount());
    }

    @Override
    protected int getGroupCount() {
        return (header == null ? 0 : 1) + children.size() + (footer == null ? 0 : 1);
    }

    @Override
    protected Group getGroup(int index) {
        if (header != null && index-- == 0) return header;
        return index < children.size() ? children.get(index) : footer;
    }
}
