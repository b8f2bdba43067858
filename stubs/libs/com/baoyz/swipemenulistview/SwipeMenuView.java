// Stand-in for SwipeMenuListView's SwipeMenuView (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The row of buttons behind a swiped list row. */
public class SwipeMenuView extends LinearLayout {
    final SwipeMenu menu;
    final int menuWidth;

    SwipeMenuView(SwipeMenu menu, SwipeMenuListView list) {
        super(list.getContext());
        this.menu = menu;
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            button.setPadding(item.padding, item.padding, item.padding, item.padding);
            if (item.icon != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(item.titleColor);
                if (item.titleSize > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.addView(title);
            }
            final int index = i;
            // A tap reaches the list whether or not the row's menu is open; the library's
            // SwipeMenuView passes taps on only while its row is open.
            button.setOnClickListener(v -> list.onMenuItemClick(this, index));
            addView(button, new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        menuWidth = width;
    }

    /** A disabled button is dimmed and ignores taps. */
    public void setItemEnabled(int index, boolean enabled) {
        if (index < 0 || index >= getChildCount()) return;
        getChildAt(index).setEnabled(enabled);
        getChildAt(index).setAlpha(enabled ? 1f : 0.4f);
    }
}
