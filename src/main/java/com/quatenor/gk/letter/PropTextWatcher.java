/*
 * Restyles text as it is typed into a reply field, and saves the whole text as a draft after every
 * change.
 */
package com.quatenor.gk.letter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.PrefsUtil;

/**
 * 输入变化监听器
 */
class PropTextWatcher implements TextWatcher {
    final ReplyActivity activity;
    final EditText editText;
    final String uid;

    PropTextWatcher(ReplyActivity activity, EditText editText, String uid) {
        this.activity = activity;
        this.editText = editText;
        this.uid = uid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the inserted range is restyled. For example, typing two characters at offset 5
        // gives start 5 and count 2, so the substring runs from 5 to 7. A deletion has count 0 and
        // replaces an empty range.
        int end = start + count;
        String str = s.toString().substring(start, end);
        // Detaching the watcher while replacing stops the edit from calling this method again in
        // an endless loop.
        editText.removeTextChangedListener(this);
        editText.getText().replace(start, end, FontUtil.buildFontSpans(activity, str));
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The draft key is "prop" plus propId when propId is set; otherwise it is letterId, or
        // "-1" when letterId is empty. It is stored in the preference file named by uid.
        if (!TextUtils.isEmpty(activity.propId)) {
            PrefsUtil.putString(activity, uid, "prop" + activity.propId, s.toString());
        } else {
            PrefsUtil.putString(activity, uid, TextUtils.isEmpty(activity.letterId) ? "-1" : activity.letterId, s.toString());
        }
    }
}
