/*
 * Completes a successful registration. The uid and token from the response's result object are
 * saved in the "quatenor" preferences and installed as the Authorization header for later
 * HttpHelper requests. The personal info page then opens, and both the login and register screens
 * close.
 */
package com.quatenor.gk.login;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.Base64Util;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.LogoutHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.user.PersonalInfoActivity;

import org.json.JSONObject;

class RegisterLoginResultCallback implements HttpHelper.HttpCallback {
    final RegisterActivity activity;

    RegisterLoginResultCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject result = response.getJSONObject("result");
            PrefsUtil.putString(this.activity, "quatenor", "uid", result.getString("uid"));
            PrefsUtil.putString(this.activity, "quatenor", "token", result.getString("token"));
            // The header is "Basic " followed by Base64Util.encode of uid and token joined with a
            // colon, e.g. uid 42 and token abc give 42:abc before encoding.
            HttpHelper.headers.put("Authorization", "Basic " + Base64Util.encode((result.getString("uid") + ":" + result.getString("token")).getBytes()));
            this.activity.openPage(PersonalInfoActivity.class);
            // Any exception thrown earlier is caught below and printed, which skips this step and
            // every step after it.
            LogoutHelper.loginActivity.finish();
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
