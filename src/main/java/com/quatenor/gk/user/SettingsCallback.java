/*
 * Response handler for the settings screen's request: success and error both end in
 * LogoutHelper.logout, so the local logout goes ahead whatever the server answers.
 */
package com.quatenor.gk.user;

import org.json.JSONObject;

import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.LogoutHelper;

class SettingsCallback implements HttpHelper.HttpCallback {
    final SettingsActivity activity;

    SettingsCallback(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        LogoutHelper.logout(activity);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        LogoutHelper.logout(activity);
    }
}
