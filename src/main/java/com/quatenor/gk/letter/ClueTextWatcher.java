package com.quatenor.gk.letter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 线索内容监听
 */
class ClueTextWatcher implements TextWatcher {
    /**
     * The clue is only for reading: any change puts the loaded clue text back.
     */
    final LoadReplyDataCallback callback;

    ClueTextWatcher(LoadReplyDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any edit is undone by putting clueText back, so the box always shows the loaded clue.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Setting the same text again calls this once more, and then the texts are equal.
        if (!s.toString().equals(callback.activity.clueText)) {
            callback.activity.clueEdit.setText(callback.activity.clueText);
        }
    }
}
