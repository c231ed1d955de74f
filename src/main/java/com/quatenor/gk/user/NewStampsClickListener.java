/*
 * Opens the new-stamps page from the stamp collection screen through the activity's openPage
 * helper.
 */
package com.quatenor.gk.user;

import android.view.View;

class NewStampsClickListener implements View.OnClickListener {
    final StampsCollectionActivity activity;

    NewStampsClickListener(StampsCollectionActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.openPage(NewStampsActivity.class);
    }
}
