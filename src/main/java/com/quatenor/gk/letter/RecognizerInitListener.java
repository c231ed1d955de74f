package com.quatenor.gk.letter;

import com.iflytek.cloud.InitListener;

/**
 * 语音识别初始化
 */
class RecognizerInitListener implements InitListener {
    /**
     * A code other than 0 means the recognizer could not start; the user is told so.
     */
    final DeliverActivity activity;

    RecognizerInitListener(DeliverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        // Only a failure is reported. A successful start stays silent.
        if (code != 0) {
            activity.showToast("语音初始化失败，错误码：" + code);
        }
    }
}
