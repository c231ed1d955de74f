/*
 * On click, dismisses the MessageDialog and then sends the report through
 * ReadLetterActivity.submitReport.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

/**
 * 关闭对话框并举报
 */
class DismissAndReportClickListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final MessageDialog dialog;

    DismissAndReportClickListener(ReadLetterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before submitReport is called, so it is gone whatever the report's
        // outcome.
        dialog.dismiss();
        activity.submitReport();
    }
}
