package com.quatenor.gk.letter;

import android.view.View;

/**
 * 开始语音识别
 */
class RecognizeClickListener implements View.OnClickListener {

    final DeliverActivity activity;

    RecognizeClickListener(DeliverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // recognizerDialog must already be created by DeliverActivity when the user taps.
        activity.recognizerDialog.show();
    }
}
