/*
 * Serves the activity's pageViews list to a ViewPager, with each view acting as its own page key.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ContentPagerAdapter extends PagerAdapter {
    final ContentScanActivity activity;

    ContentPagerAdapter(ContentScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // views added to pageViews appear.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // addView throws if the view still has a parent, so destroyItem must have removed it
        // first.
        view.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }
}
