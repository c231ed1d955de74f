/*
 * Click handler for the unlock screen's logout control. It clears the current user's saved gesture
 * and then logs out through LogoutHelper.
 */
package com.quatenor.gk.lock;

import android.view.View;

import com.quatenor.gk.util.LogoutHelper;
import com.quatenor.gk.util.PrefsUtil;

class LogoutClickListener implements View.OnClickListener {
    private final UnlockGestureActivity activity;

    LogoutClickListener(UnlockGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The uid names the store that holds the gesture.
        String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
        PrefsUtil.putString(activity, uid, "gesture", "");
        LogoutHelper.logout(activity);
    }
}
