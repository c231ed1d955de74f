/*
 * Serves the fragment's prebuilt letter views as pages instead of inflating new ones, and wires
 * drag-to-delete on each page's inner letter view whenever that page is instantiated.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quatenor.gk.R;

class LetterPagerAdapter extends PagerAdapter {

    final LetterFragment2 owner;

    LetterPagerAdapter(LetterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.letterViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is used as the key object, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so removed letters do not keep stale pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(owner.letterViews.get(position));
        View itemView = owner.letterViews.get(position).findViewById(R.id.letter);
        // The listener is attached with the current index on every instantiation, so after a
        // rebuild it carries the letter's new position.
        owner.setupDragToDelete(itemView, position);
        return owner.letterViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
