package com.quatenor.gk.user;

import android.view.View;

/**
 * Click handler for the enter button of PersonalInfoActivity.
 */
class EnterClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    EnterClickListener(PersonalInfoActivity a) {
        this.activity = a;
    }

    /**
     * Asks for confirmation before the gender is sent.
     */
    @Override
    public void onClick(View v) {
        activity.showGenderConfirmDialog();
    }
}
