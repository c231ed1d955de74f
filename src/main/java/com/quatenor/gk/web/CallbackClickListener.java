/*
 * Runs the page's JavaScript function named by the owning runnable's callbackName, passing an
 * empty string.
 */
package com.quatenor.gk.web;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
    final ShowRightTextRunnable owner;

    CallbackClickListener(ShowRightTextRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.bridge.webView.loadUrl("javascript:" + owner.callbackName + "('')");
    }
}
