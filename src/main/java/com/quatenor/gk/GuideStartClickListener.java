/*
 * Lets the guide's start button hand off to GuideActivity.startNextPage, which chooses and opens
 * the next screen.
 */
package com.quatenor.gk;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

    final GuideActivity guide;

    GuideStartClickListener(GuideActivity guideActivity) {
        guide = guideActivity;
    }

    @Override
    public void onClick(View view) {
        guide.startNextPage();
    }
}
