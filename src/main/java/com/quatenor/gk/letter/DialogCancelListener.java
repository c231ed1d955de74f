/*
 * When a dialog is cancelled, for example by the back key or an outside touch, the fragment
 * redraws the letter page at the stored position through showLetterAt.
 */
package com.quatenor.gk.letter;

import android.content.DialogInterface;
import android.view.View;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final LetterFragment2 owner;
    final View view;
    final int position;

    DialogCancelListener(LetterFragment2 owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.showLetterAt(view, position);
    }
}
