/*
 * Shows a confirmation toast when the report request succeeds. A failed request gives the user no
 * message.
 */
package com.quatenor.gk.letter;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

/**
 * 举报成功
 */
class ReportSuccessCallback implements HttpHelper.HttpCallback {
    final ReadLetterActivity activity;

    ReportSuccessCallback(ReadLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.showToast("举报成功");
    }

    @Override
    public void onError(com.android.volley.VolleyError e) {
    }
}
