/*
 * Dismiss-only click handler for a settings dialog: pressing the button closes the MessageDialog
 * and does nothing else to the activity.
 */
package com.quatenor.gk.user;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class DialogDismissListener implements View.OnClickListener {
    final SettingsActivity activity;
    final MessageDialog dialog;

    DialogDismissListener(SettingsActivity a, MessageDialog msg) {
        this.activity = a;
        this.dialog = msg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
