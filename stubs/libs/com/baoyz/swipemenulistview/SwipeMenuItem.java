// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu; sizes are in pixels except the title size (sp). */
public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    Drawable icon;
    int padding;
    String title;
    int titleColor;
    int titleSize;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        icon = context.getDrawable(resId);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
