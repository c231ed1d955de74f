/*
 * Records that the reply tips were confirmed, closes the dialog and goes on to ReplyActivity with
 * the letter's JSON as "letterInfo".
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.util.PrefsUtil;

/**
 * 关闭提示并跳转至回信
 */
class TipsDismissNavigateListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    TipsDismissNavigateListener(ReadLetterActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
        // The value only needs to be non-empty. TipsConfirmListener treats any non-empty
        // "showLetterTips" as confirmed, so storing "false" here stops the tips from showing again
        // for this uid.
        PrefsUtil.putString(activity, uid, "showLetterTips", "false");

        dialog.dismiss();
        Intent intent = new Intent(activity, ReplyActivity.class);
        intent.putExtra("letterInfo", activity.letterJson);
        activity.startActivity(intent);
    }
}
