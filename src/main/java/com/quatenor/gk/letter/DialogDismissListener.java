/*
 * Dismisses the given MessageDialog on click and calls nothing on the ReadLetterActivity it holds.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

/**
 * 关闭对话框
 */
class DialogDismissListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final MessageDialog dialog;

    DialogDismissListener(ReadLetterActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
