// Stand-in for SwipeMenuListView's SwipeMenuListView (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows reveal a menu of buttons when swiped to the left. The adapter fills the
 * menus when it implements SwipeMenuProvider; a tap on a button calls the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int NONE = 0, SWIPE = 1, BLOCKED = 2;
    private final int touchSlop;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeMenuLayout touched;
    private SwipeMenuLayout opened;
    private int state = NONE;
    private float downX, downY, startOffset;

    /**
     * Only this constructor exists here; the library also offers (Context) and (Context,
     * AttributeSet, int) constructors and takes its menus from setMenuCreator.
     */
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only the button-tap listener is kept; the library also reports swipe starts and ends and
     * menu opening and closing to listeners.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        opened = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuView menuView, int index) {
        SwipeMenuLayout layout = (SwipeMenuLayout) menuView.getParent();
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(layout.position, menuView.menu, index);
        if (!keepOpen) close(layout);
    }

    private void close(SwipeMenuLayout layout) {
        layout.setOpen(false);
        if (layout == opened) opened = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            state = NONE;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touched = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            if (opened != null && opened != touched) {
                // A touch elsewhere only closes the open menu.
                close(opened);
                state = BLOCKED;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == NONE && startsSwipe(ev)) {
            beginSwipe(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (state == BLOCKED) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) state = NONE;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && state == NONE && startsSwipe(ev)) beginSwipe(ev);
        if (state == SWIPE) {
            if (action == MotionEvent.ACTION_MOVE) {
                touched.setOffset(startOffset + ev.getX() - downX);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The menu opens when more than half of it was pulled out.
                boolean open = -touched.offset > touched.menuView.menuWidth / 2f;
                // The row jumps straight to open or closed, whereas the library scrolls it there
                // with an animation.
                touched.setOpen(open);
                opened = open ? touched : null;
                state = NONE;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP && opened != null && opened == touched) {
            // A tap on the open row closes its menu instead of clicking the row.
            cancelListTouch(ev);
            close(opened);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Menus open only from the right edge by a leftward swipe; the library can be set to the other
     * direction with setSwipeDirection.
     */
    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return touched != null && touched.menuView.menuWidth > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void beginSwipe(MotionEvent ev) {
        state = SWIPE;
        startOffset = touched.offset;
        downX = ev.getX();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        cancelListTouch(ev);
    }

    /** Ends the list's own handling of the gesture (press, click, scroll). */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** Wraps each row of the app's adapter together with its menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, layout == null ? null : layout.content, parent);
            if (layout == null) {
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                if (adapter instanceof SwipeMenuProvider) ((SwipeMenuProvider) adapter).createMenu(menu.viewType, menu);
                layout = new SwipeMenuLayout(content, new SwipeMenuView(menu, SwipeMenuListView.this));
            } else {
                layout.setContent(content);
            }
            // A recycled row that was open shows another item now: it starts closed.
            if (layout == opened && layout.position != position) opened = null;
            layout.position = position;
            layout.setOpen(layout == opened);
            if (adapter instanceof SwipeMenuProvider) ((SwipeMenuProvider) adapter).updateMenu(position, layout.menuView);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
