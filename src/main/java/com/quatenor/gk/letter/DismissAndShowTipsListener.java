/*
 * On click, dismisses the MessageDialog and then calls ReadLetterActivity.deleteLetter.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

/**
 * 关闭对话框并退信
 */
class DismissAndShowTipsListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final MessageDialog dialog;

    DismissAndShowTipsListener(ReadLetterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before deleteLetter runs, so it does not stay open if that call
        // fails.
        dialog.dismiss();
        activity.deleteLetter();
    }
}
