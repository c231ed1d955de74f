/*
 * Keeps the activity's page counter in step with the ViewPager by writing the selected page's
 * 1-based number into numView. Scroll callbacks are ignored.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.ViewPager;

class ContentPageListener implements ViewPager.OnPageChangeListener {

    final ContentScanActivity activity;

    ContentPageListener(ContentScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 shows as "1".
        activity.numView.setText(position + 1 + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
