/*
 * Feeds ReadLetterActivity.pageViews to a ViewPager, with each view serving as its own page key.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class LetterPagerAdapter2 extends PagerAdapter {
    final ReadLetterActivity activity;

    LetterPagerAdapter2(ReadLetterActivity activity) {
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
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so pages appended
        // while the letter is laid out appear.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    /**
     * Removing the view on destroy lets instantiateItem add it again later, because a view that
     * still has a parent cannot be re-added.
     */
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }
}
