/*
 * Holds the page view and position captured when the confirmation dialog was built, and passes
 * them unchanged to the fragment's delete step once the user confirms.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

/**
 * Dismisses the dialog and continues with the owner's deleteLetter for this page.
 */
class DeleteConfirmListener implements View.OnClickListener {

    final LetterFragment2 owner;
    final MessageDialog dialog;
    final View view;
    final int position;

    DeleteConfirmListener(LetterFragment2 owner, MessageDialog dialog, View view, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the delete call, so it is gone whatever deleteLetter then
        // does with the view.
        dialog.dismiss();
        owner.deleteLetter(view, position);
    }
}
