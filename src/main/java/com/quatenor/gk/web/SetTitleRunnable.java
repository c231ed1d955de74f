/*
 * Runnable posted by the bridge that passes a page-supplied title to the activity's showTitle.
 */
package com.quatenor.gk.web;

class SetTitleRunnable implements Runnable {
    final JavascriptBridge bridge;
    final String title;

    SetTitleRunnable(JavascriptBridge bridge, String title) {
        this.bridge = bridge;
        this.title = title;
    }

    @Override
    public void run() {
        bridge.activity.showTitle(title);
    }
}
