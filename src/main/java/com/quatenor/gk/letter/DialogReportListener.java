/*
 * Closes the support AlertDialog, then asks ReadLetterActivity to show its report dialog.
 */
package com.quatenor.gk.letter;

import android.view.View;

/**
 * 举报
 */
class DialogReportListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    DialogReportListener(ReadLetterActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the two dialogs are never on screen at once.
        dialog.dismiss();
        activity.showReportDialog();
    }
}
