package com.quatenor.gk.letter;

import android.text.TextUtils;
import android.view.View;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

/**
 * 加载回信信息回调
 */
class LoadReplyDataCallback implements HttpHelper.HttpCallback {
    /**
     * Fills the clue panel from "result": a "clue" field takes priority, otherwise title and
     * content.
     */
    final ReplyActivity activity;

    LoadReplyDataCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject dataJson = response.getJSONObject("result");
            if (dataJson.has("clue")) {
                activity.fallbackText = dataJson.getString("clue");
                activity.fallbackName = "查看线索";
            } else {
                activity.fallbackName = dataJson.has("title") ? dataJson.getString("title") : "";
                activity.fallbackText = dataJson.has("content") ? dataJson.getString("content") : "";
            }

            // The panel is shown only when both name and text are non-empty; otherwise it stays
            // hidden.
            if (!TextUtils.isEmpty(activity.fallbackName) && !TextUtils.isEmpty(activity.fallbackText)) {
                activity.clueView.setText(activity.fallbackName);
                activity.clueEdit.setText(activity.fallbackText);
                activity.letterLayout.setVisibility(View.VISIBLE);
                // A watcher is added each time this succeeds, so repeated loads add more watchers.
                activity.clueEdit.addTextChangedListener(new ClueTextWatcher(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e) {

    }
}
