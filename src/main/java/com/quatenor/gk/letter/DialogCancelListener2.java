/*
 * Dismisses the support AlertDialog it was built with when its view is clicked. The click calls
 * nothing on the ReadLetterActivity it also holds.
 */
package com.quatenor.gk.letter;

import android.view.View;

/**
 * 关闭对话框
 */
class DialogCancelListener2 implements View.OnClickListener {
    /**
     * Closes the tips dialog without further action.
     */
    final ReadLetterActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    DialogCancelListener2(ReadLetterActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
