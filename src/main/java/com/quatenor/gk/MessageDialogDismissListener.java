/*
 * Closes the write limit dialog from its positive button; since that dialog is not cancelable,
 * this is how it gets dismissed.
 */
package com.quatenor.gk;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class MessageDialogDismissListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final MessageDialog dialog;

    MessageDialogDismissListener(MainActivity mainActivity, MessageDialog messageDialog) {
        this.mainActivity = mainActivity;
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
