package com.quatenor.gk.user;

import android.view.View;

class SelectGenderClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    SelectGenderClickListener(PersonalInfoActivity a) {
        this.activity = a;
    }

    /**
     * A tap on the prompt puts the picked icon back; with nothing picked it does nothing.
     */
    @Override
    public void onClick(View v) {
        // gender must not be null here. An empty value matches neither branch, so nothing happens.
        if (activity.gender.equals("0")) {
            activity.resetGender(activity.maleImage);
        } else if (activity.gender.equals("1")) {
            activity.resetGender(activity.femaleImage);
        }
    }
}
