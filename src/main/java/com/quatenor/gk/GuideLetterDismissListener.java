/*
 * Hides the letter tab's guide overlay when its dismiss view is tapped; MainActivity.showGuideTip
 * attaches it when that overlay is shown.
 */
package com.quatenor.gk;

import android.view.View;

class GuideLetterDismissListener implements View.OnClickListener {

    final MainActivity mainActivity;

    GuideLetterDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.letterGuideView.setVisibility(View.GONE);
    }
}
