/*
 * Confirms the letter tips dialog and goes on to writing a letter.
 */
package com.quatenor.gk;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.letter.ReplyActivity;

class LetterTipsConfirmListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final AlertDialog dialog;

    LetterTipsConfirmListener(MainActivity mainActivity, AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String uid = PrefsUtil.getString(mainActivity, "quatenor", "uid", "");
        // Any non-empty value in the user's own preference file makes MainTabClickListener skip
        // the tips dialog and open ReplyActivity directly from then on.
        PrefsUtil.putString(mainActivity, uid, "showLetterTips", "false");
        dialog.dismiss();
        mainActivity.openPage(ReplyActivity.class);
    }
}
