// Stand-in for SwipeMenuListView's SwipeMenuLayout (com.baoyz.swipemenulistview): a row with its menu.
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The adapter's row over its menu; swiping shifts the row left and slides the menu in. */
class SwipeMenuLayout extends FrameLayout {
    final SwipeMenuView menuView;
    View content;
    int position;
    float offset;

    SwipeMenuLayout(View content, SwipeMenuView menuView) {
        super(content.getContext());
        this.menuView = menuView;
        setContent(content);
        addView(menuView, new LayoutParams(menuView.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        setOffset(0);
    }

    void setContent(View view) {
        if (view == content) return;
        if (content != null) removeView(content);
        content = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
    }

    /** Offsets run from 0 (closed) to minus the menu's width (open). */
    void setOffset(float dx) {
        offset = Math.max(-menuView.menuWidth, Math.min(0, dx));
        content.setTranslationX(offset);
        menuView.setTranslationX(menuView.menuWidth + offset);
    }

    void setOpen(boolean open) {
        setOffset(open ? -menuView.menuWidth : 0);
    }

    boolean isOpen() {
        return offset != 0;
    }
}
