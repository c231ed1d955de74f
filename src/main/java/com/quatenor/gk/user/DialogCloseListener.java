/*
 * Close button of the stamp detail dialog built by StampItemClickListener; a click dismisses that
 * AlertDialog, and the listener that built it is kept in a field.
 */
package com.quatenor.gk.user;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final StampItemClickListener parent;
    final android.support.v7.app.AlertDialog dialog;

    DialogCloseListener(StampItemClickListener p, android.support.v7.app.AlertDialog d) {
        this.parent = p;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
