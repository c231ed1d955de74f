package com.quatenor.gk.user;

import android.text.TextUtils;
import android.view.View;

class MaleClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    MaleClickListener(PersonalInfoActivity a) {
        this.activity = a;
    }

    /**
     * The first tap picks male ("0"); a tap on the picked icon puts it back.
     */
    @Override
    public void onClick(View v) {
        // An empty gender means nothing is picked. With female picked, a tap here still resets the
        // male icon.
        if (TextUtils.isEmpty(activity.gender)) {
            activity.gender = "0";
            activity.selectGender(activity.maleImage);
        } else {
            activity.resetGender(activity.maleImage);
        }
    }
}
