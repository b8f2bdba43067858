package ru.privatix.giszkh2dev.misc;

import androidx.viewpager.widget.ViewPager;

/**
 * All callbacks are empty; extend it and override only the one needed.
 */
public class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
