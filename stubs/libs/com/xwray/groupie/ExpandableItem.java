// Stand-in for groupie's ExpandableItem (com.xwray.groupie), written from this app's callers.
package com.xwray.groupie;

/** The header of an ExpandableGroup; the group hands itself over so the header can toggle it. */
public interface ExpandableItem {
    void setExpandableGroup(ExpandableGroup onToggleListener);
}
