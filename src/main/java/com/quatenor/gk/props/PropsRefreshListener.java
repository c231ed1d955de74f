/*
 * Turns a swipe-to-refresh gesture into a reload of the fragment's WebView. The spinner stops at
 * once, so page progress shows only on the fragment's progress bar.
 */
package com.quatenor.gk.props;

import android.support.v4.widget.SwipeRefreshLayout;

class PropsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PropsWebFragment fragment;
    final SwipeRefreshLayout refreshLayout;

    PropsRefreshListener(PropsWebFragment propsWebFragment, SwipeRefreshLayout swipeRefreshLayout) {
        this.fragment = propsWebFragment;
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        this.refreshLayout.setRefreshing(false);
        this.fragment.webView.reload();
    }
}
