/*
 * Confirm action of the cache-clearing dialog: dismisses it, deletes the data cache through
 * CacheUtil, then resets the settings screen's cache size label to "0B".
 */
package com.quatenor.gk.user;

import android.view.View;

import com.quatenor.gk.util.CacheUtil;
import com.quatenor.gk.views.MessageDialog;

class CacheClearListener  implements View.OnClickListener {
    final SettingsActivity activity;
    final MessageDialog dialog;

    CacheClearListener(SettingsActivity a, MessageDialog msg) {
        this.activity = a;
        this.dialog = msg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CacheUtil.removeDataCache(activity);
        activity.cacheView.setText("0B");
    }
}
