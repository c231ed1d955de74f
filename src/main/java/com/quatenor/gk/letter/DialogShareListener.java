/*
 * Closes the support AlertDialog, then opens the activity's delete dialog through
 * showDeleteDialog.
 */
package com.quatenor.gk.letter;

import android.view.View;

/**
 * 退信
 */
class DialogShareListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    DialogShareListener(ReadLetterActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The current dialog is gone before the delete dialog appears.
        dialog.dismiss();
        activity.showDeleteDialog();
    }
}
