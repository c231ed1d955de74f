package com.quatenor.gk.user;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

/**
 * Runs after the push config was saved from NoticeSettingsActivity. The save's answer is not read.
 */
class PushConfigSaveCallback implements HttpHelper.HttpCallback {
    final NoticeSettingsActivity activity;

    PushConfigSaveCallback(NoticeSettingsActivity a) {
        this.activity = a;
    }

    /**
     * The save does not touch the local states, so the config is loaded again to show it.
     */
    @Override
    public void onSuccess(JSONObject obj) {
        activity.requestPushConfig();
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
