/*
 * Cancel button of a settings dialog; a click only dismisses the MessageDialog and leaves the
 * settings screen as it was.
 */
package com.quatenor.gk.user;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class DialogCancelListener implements View.OnClickListener {
    final SettingsActivity activity;
    final MessageDialog dialog;

    DialogCancelListener(SettingsActivity a, MessageDialog msg) {
        this.activity = a;
        this.dialog = msg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
