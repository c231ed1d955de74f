/*
 * Feeds the guide's pre-built ImageViews to the pager; the page object returned is the view
 * itself, so isViewFromObject compares by identity.
 */
package com.quatenor.gk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity guide;

    GuidePagerAdapter(GuideActivity guideActivity) {
        guide = guideActivity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int index) {
        viewGroup.addView(guide.guideImages[index]);
        return guide.guideImages[index];
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int index, Object o) {
        // Removing the view lets instantiateItem add the same instance again later, since a view
        // can only have one parent.
        viewGroup.removeView((View) o);
    }
}
