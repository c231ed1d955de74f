/*
 * Starts a reply from ReadLetterActivity. After dismissing the dialog, it shows the tips dialog if
 * this uid has not confirmed the tips yet; otherwise it goes straight to ReplyActivity with
 * letterJson as "letterInfo".
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quatenor.gk.util.PrefsUtil;

/**
 * 回信，未确认过提示时先显示提示
 */
class TipsConfirmListener implements View.OnClickListener {
    final ReadLetterActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    TipsConfirmListener(ReadLetterActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
        // Any non-empty value counts as confirmed; TipsDismissNavigateListener is what stores one.
        if (TextUtils.isEmpty(PrefsUtil.getString(activity, uid, "showLetterTips", ""))) {
            activity.showTipsDialog();
        } else {
            Intent intent = new Intent(activity, ReplyActivity.class);
            intent.putExtra("letterInfo", activity.letterJson);
            activity.startActivity(intent);
        }
    }
}
