/*
 * Routes the gesture lock entry of the private settings screen: with no stored gesture it opens
 * the page to set one, otherwise the page to turn it off.
 */
package com.quatenor.gk.user;

import android.text.TextUtils;
import android.view.View;

import com.quatenor.gk.lock.CloseGestureActivity;
import com.quatenor.gk.lock.SetGestureActivity;

class GestureLockClickListener implements View.OnClickListener {
    final PrivateSettingActivity activity;

    GestureLockClickListener(PrivateSettingActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and "" alike, so an unset gesture of either kind leads to
        // SetGestureActivity.
        if (TextUtils.isEmpty(activity.gesture)) {
            activity.openPage(SetGestureActivity.class);
        } else {
            activity.openPage(CloseGestureActivity.class);
        }
    }
}
