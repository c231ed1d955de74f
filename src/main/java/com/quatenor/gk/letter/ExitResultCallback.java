/*
 * Handles the server reply for removing a letter. On success it drops the letter's stored entry
 * and returns to the caller with the letter's list position. Errors are ignored, so the screen
 * stays open.
 */
package com.quatenor.gk.letter;

import android.app.Activity;
import android.content.Intent;

import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;

/**
 * 退信结果
 */
class ExitResultCallback implements HttpHelper.HttpCallback {
    final ReadLetterActivity activity;

    ExitResultCallback(ReadLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
        // Entries live in a preference file named after the uid read from "quatenor" (empty if
        // none is stored). letterId becomes the key through string concatenation.
        PrefsUtil.removeString(activity, uid, "" + activity.letterId);

        Intent intent = new Intent();
        intent.putExtra("position", activity.position);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(com.android.volley.VolleyError e) {
    }
}
