/*
 * Toggles the private "paragraph" setting: flips the activity's flag, swaps the lock icon (open
 * when enabled) and saves the new value in the preference file named after the user id.
 */
package com.quatenor.gk.user;

import android.view.View;

import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;

class ParagraphToggleListener implements View.OnClickListener {
    final PrivateSettingActivity activity;
    final String uid;

    ParagraphToggleListener(PrivateSettingActivity a, String user) {
        this.activity = a;
        this.uid = user;
    }

    @Override
    public void onClick(View v) {
        activity.paragraphEnabled = !activity.paragraphEnabled;
        activity.paragraphSwitch.setImageResource(activity.paragraphEnabled ? R.drawable.lock_open : R.drawable.lock_close);
        PrefsUtil.putBoolean(activity, uid, "paragraph", activity.paragraphEnabled);
    }
}
