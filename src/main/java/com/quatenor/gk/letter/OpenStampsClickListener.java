/*
 * Opens NewStampsActivity for a result, passing "return" = 1. Whatever it returns reaches
 * LetterScanActivity.onActivityResult under request code 100.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.user.NewStampsActivity;

/**
 * 打开邮票
 */
class OpenStampsClickListener implements View.OnClickListener {
    final LetterScanActivity activity;

    OpenStampsClickListener(LetterScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewStampsActivity.class);
        intent.putExtra("return", 1);
        activity.startActivityForResult(intent, 100);
    }
}
