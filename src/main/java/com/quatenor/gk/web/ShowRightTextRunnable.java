/*
 * Shows text as the activity's right-side button, whose click calls callbackName; the bridge's
 * activity must be a WebActivity.
 */
package com.quatenor.gk.web;

class ShowRightTextRunnable implements Runnable {
    final JavascriptBridge bridge;
    final String text;
    final String callbackName;

    ShowRightTextRunnable(JavascriptBridge bridge, String text, String callbackName) {
        this.bridge = bridge;
        this.text = text;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        ((WebActivity) bridge.activity).showRightText(text, new CallbackClickListener(this));
    }
}
