/*
 * Fills the reply screen's clue panel from a server response. A "clue" field takes priority and
 * gets a fixed title; otherwise the optional "title" and "content" are used, each defaulting to
 * empty.
 */
package com.quatenor.gk.letter;

import android.text.TextUtils;
import android.view.View;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

/**
 * 加载回信信息回调
 */
class LoadReplyDataCallback implements HttpHelper.HttpCallback {
    final ReplyActivity activity;

    LoadReplyDataCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject dataJson = response.getJSONObject("result");
            if (dataJson.has("clue")) {
                activity.clueText = dataJson.getString("clue");
                activity.clueTitle = "查看线索";
            } else {
                activity.clueTitle = dataJson.has("title") ? dataJson.getString("title") : "";
                activity.clueText = dataJson.has("content") ? dataJson.getString("content") : "";
            }

            // The panel is shown only when both the title and the text are non-empty.
            if (!TextUtils.isEmpty(activity.clueTitle) && !TextUtils.isEmpty(activity.clueText)) {
                activity.clueView.setText(activity.clueTitle);
                activity.clueEdit.setText(activity.clueText);
                activity.letterLayout.setVisibility(View.VISIBLE);
                // The watcher is attached after setText, so filling the field does not fire it.
                // Each successful response adds another watcher.
                activity.clueEdit.addTextChangedListener(new ClueTextWatcher(this));
            }
        } catch (Exception e) {
            // Any failure, including a missing "result", is logged and leaves the panel as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e) {

    }
}
