/*
 * Handles the response to the register screen's verification code request by showing the server's
 * message as a toast and then starting the activity's countdown timer.
 */
package com.quatenor.gk.login;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

class RegisterCodeCallback implements HttpHelper.HttpCallback {
    final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // If the "message" key is missing, getString throws before start(), so the countdown never
        // begins.
        try {
            this.activity.showToast(response.getString("message"));
            this.activity.countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
