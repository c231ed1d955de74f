package com.quatenor.gk.user;

import android.text.TextUtils;
import android.view.View;

class FemaleClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    FemaleClickListener(PersonalInfoActivity a) {
        this.activity = a;
    }

    /**
     * The first tap picks female ("1"); a tap on the picked icon puts it back.
     */
    @Override
    public void onClick(View v) {
        // gender is shared with the male icon. With male picked, a tap here still resets the
        // female icon.
        if (TextUtils.isEmpty(activity.gender)) {
            activity.gender = "1";
            activity.selectGender(activity.femaleImage);
        } else {
            activity.resetGender(activity.femaleImage);
        }
    }
}
