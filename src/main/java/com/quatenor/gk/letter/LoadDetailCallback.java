/*
 * Passes the "result" object of a successful letter-detail response to
 * ReadLetterActivity.parseLetter. Network errors are ignored.
 */
package com.quatenor.gk.letter;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载信件详情
 */
class LoadDetailCallback implements HttpHelper.HttpCallback {
    final ReadLetterActivity activity;

    LoadDetailCallback(ReadLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject dataJson = response.getJSONObject("result");
            activity.parseLetter(dataJson);
        } catch (JSONException e2) {
            // If "result" is missing or is not an object, the error is only logged and parseLetter
            // is never called.
            e2.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e) {
    }
}
