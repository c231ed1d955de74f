/*
 * Closes the letter tips dialog without storing anything, so the dialog appears again on the next
 * tap of the write button.
 */
package com.quatenor.gk;

import android.support.v7.app.AlertDialog;
import android.view.View;

class LetterTipsCancelListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final AlertDialog dialog;

    LetterTipsCancelListener(MainActivity mainActivity, AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
