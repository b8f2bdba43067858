// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons a row of one view type reveals when swiped. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();
    final int viewType;

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
