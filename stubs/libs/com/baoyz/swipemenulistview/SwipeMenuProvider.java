// Stand-in for the SwipeMenuListView fork's per-position menu interface (com.baoyz.swipemenulistview).
package com.baoyz.swipemenulistview;

/** Implemented by a SwipeMenuListView's adapter: it fills the menus and adjusts them per row. */
public interface SwipeMenuProvider {
    /** Fills the menu shared by the rows of this view type; an empty menu leaves them unswipeable. */
    void createMenu(int viewType, SwipeMenu menu);

    /** Adjusts the menu of the row at this adapter position each time the row is shown. */
    void updateMenu(int position, SwipeMenuView menuView);
}
