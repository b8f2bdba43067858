package ru.privatix.giszkh2dev.misc;

import androidx.viewpager.widget.ViewPager;

/**
 * Both callbacks are empty; extend it and override only the one needed.
 */
public class EmptyPageChangeListener implements ViewPager.i_2 {
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
    }
}
