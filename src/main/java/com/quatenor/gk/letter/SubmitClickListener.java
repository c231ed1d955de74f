package com.quatenor.gk.letter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.quatenor.gk.R;

/**
 * 提交确认
 */
class SubmitClickListener implements View.OnClickListener {
    /**
     * Acts only once a stamp has been chosen.
     */
    final LetterScanActivity activity;

    SubmitClickListener(LetterScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no stamp selected the click does nothing, so a letter is never sent without one.
        if (!TextUtils.isEmpty(activity.stampId)) {
            // The button is greyed and disabled before sending so repeated taps cannot send twice;
            // SendLetterCallback.onError re-enables it.
            activity.deliverView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_E2D7DE));
            activity.deliverView.setEnabled(false);
            activity.sendLetter();
        }
    }
}
