/*
 * Hides the first tab's guide overlay when its dismiss view is tapped; MainActivity.showGuideTip
 * attaches it when it shows that overlay.
 */
package com.quatenor.gk;

import android.view.View;

class GuideQuatenorDismissListener implements View.OnClickListener {

    final MainActivity mainActivity;

    GuideQuatenorDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.quatenorGuideView.setVisibility(View.GONE);
    }
}
