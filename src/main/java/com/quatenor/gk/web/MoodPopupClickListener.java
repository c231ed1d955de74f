/*
 * Click listener for the mood card's mood bar; its onClick body is empty, so taps there have no
 * effect.
 */
package com.quatenor.gk.web;

import android.view.View;

class MoodPopupClickListener implements View.OnClickListener {
    final JavascriptBridge bridge;

    MoodPopupClickListener(JavascriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(View v) {

    }
}
