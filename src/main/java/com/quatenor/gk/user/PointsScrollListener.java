package com.quatenor.gk.user;

import android.widget.AbsListView;

class PointsScrollListener implements AbsListView.OnScrollListener {
    final PointsActivity activity;

    PointsScrollListener(PointsActivity a) {
        this.activity = a;
    }

    /**
     * When scrolling stops on the last row and fewer than total records are shown, the next page
     * is requested from the current item count.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is only checked when scrolling stops, and total caps how many pages are asked for.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.items.size() < activity.total) {
            // begin is the offset of the next page: with 20 rows shown, the request starts at 20.
            activity.begin = activity.items.size();
            activity.loadPointDetail();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
