/*
 * Keeps the guide's two indicator dots and its start button in step with the selected pager page.
 */
package com.quatenor.gk;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity guide;

    GuidePageChangeListener(GuideActivity guideActivity) {
        guide = guideActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the selected dot solid and its neighbours hollow; the bounds checks skip
        // neighbours outside the two pages, so page 0 touches dots 0 and 1, and page 1 touches
        // dots 1 and 0.
        guide.indicators[position].setImageResource(R.drawable.point_solid);
        if (position - 1 >= 0) {
            guide.indicators[position - 1].setImageResource(R.drawable.point_stroke);
        }
        if (position + 1 < 2) {
            guide.indicators[position + 1].setImageResource(R.drawable.point_stroke);
        }
        // Reaching the last page shows the start button, and nothing hides it again.
        if (position == 1) {
            guide.startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
