package com.quatenor.gk.letter;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * 语音识别结果
 */
class RecognizerResultListener implements RecognizerDialogListener {
    /**
     * Every result, partial or last, is appended to the text box.
     */
    final DeliverActivity activity;

    RecognizerResultListener(DeliverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // isLast is not checked, so each partial result is appended as it arrives.
        activity.appendRecognizedText(results);
    }

    /**
     * Errors leave the text box unchanged.
     */
    @Override
    public void onError(SpeechError error) {
    }
}
