/*
 * Takes over clicks on the third tab: it switches to that tab, and if the red dot is showing, it
 * hides the dot, clears the per-user showRed flag and reloads MainActivity.webView when one is
 * set.
 */
package com.quatenor.gk;

import android.view.View;

import com.quatenor.gk.util.PrefsUtil;

class RedDotTabClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final String uid;

    RedDotTabClickListener(MainActivity mainActivity, String uid) {
        this.mainActivity = mainActivity;
        this.uid = uid;
    }

    @Override
    public void onClick(View view) {
        if (mainActivity.tabHost.getCurrentTab() != 2) {
            mainActivity.tabHost.setCurrentTab(2);
        }
        if (mainActivity.redPoint.getVisibility() == View.VISIBLE) {
            mainActivity.redPoint.setVisibility(View.GONE);
            // Clearing the flag stops setupTabs from showing the dot on the next launch.
            PrefsUtil.putBoolean(mainActivity, uid, "showRed", false);
            if (mainActivity.webView != null) {
                mainActivity.webView.reload();
            }
        }
    }
}
