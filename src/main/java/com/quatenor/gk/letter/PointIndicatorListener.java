/*
 * Keeps the dot indicator in step with the pager: the selected page's dot becomes solid, and the
 * dots directly before and after it become outlined.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quatenor.gk.R;

class PointIndicatorListener  implements ViewPager.OnPageChangeListener {

    final LetterFragment2 owner;

    PointIndicatorListener(LetterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        ((ImageView) owner.indicatorLayout.getChildAt(position)).setImageResource(R.drawable.point_solid);
        // The bounds checks skip the missing neighbour on the first and last pages, and they rely
        // on the indicator having one child per letter view.
        if (position-1 >= 0)
            ((ImageView) owner.indicatorLayout.getChildAt(position - 1)).setImageResource(R.drawable.point_stroke);
        if (position+1 < owner.letterViews.size())
            ((ImageView) owner.indicatorLayout.getChildAt(position + 1)).setImageResource(R.drawable.point_stroke);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
