/*
 * Checks the reply body and opens ContentScanActivity to preview it. Head, body and foot are
 * passed as one JSON string, along with the letter id and the sender name.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入信件预览
 */
class SubmitLetterClickListener implements View.OnClickListener {
    final ReplyActivity activity;
    final EditText contentEdit;
    final EditText headEdit;
    final String footText;

    SubmitLetterClickListener(ReplyActivity activity, EditText contentEdit, EditText headEdit, String footText) {
        this.activity = activity;
        this.contentEdit = contentEdit;
        this.headEdit = headEdit;
        this.footText = footText;
    }

    @Override
    public void onClick(View v) {
        // Only the body's length counts, in UTF-16 chars. A 24-char body gives a toast and nothing
        // else happens.
        if (contentEdit.length() < 25) {
            activity.showToast("信件内容不能小于25个字");
            return;
        }

        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("head", headEdit.getText().toString());
            contentJson.put("body", contentEdit.getText().toString());
            contentJson.put("foot", footText);
        } catch (JSONException e2) {
            // If a put fails, the error is logged and the preview still opens with whatever keys
            // were added before it.
            e2.printStackTrace();
        }

        Intent intent = new Intent(activity, ContentScanActivity.class);
        intent.putExtra("lid", activity.letterId);
        intent.putExtra("fromUser", activity.fromName);
        intent.putExtra("content", contentJson.toString());

        // When propId is set, propId and the toUidUUID extra this activity was started with are
        // forwarded as well.
        if (!TextUtils.isEmpty(activity.propId)) {
            intent.putExtra("propId", activity.propId);
            intent.putExtra("toUidUUID", activity.getIntent().getStringExtra("toUidUUID"));
        }

        activity.startActivity(intent);
    }
}
