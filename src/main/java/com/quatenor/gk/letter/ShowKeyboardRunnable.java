/*
 * Asks the activity's InputMethodManager to show the soft keyboard for editText, with no flags. As
 * a Runnable, it can be posted to run later.
 */
package com.quatenor.gk.letter;

import android.widget.EditText;

/**
 * 弹出键盘
 */
class ShowKeyboardRunnable implements Runnable {
    final ReplyActivity activity;
    final EditText editText;

    ShowKeyboardRunnable(ReplyActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        activity.inputMethodManager.showSoftInput(editText, 0);
    }
}
