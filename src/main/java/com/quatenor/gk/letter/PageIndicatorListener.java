/*
 * Mirrors the selected ViewPager page into numView as a 1-based number, so position 0 shows "1".
 * Scroll callbacks do nothing.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.ViewPager;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final ReadLetterActivity activity;

    PageIndicatorListener(ReadLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.numView.setText(position + 1 + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
