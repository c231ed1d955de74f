/*
 * Receives the result of MainActivity's push registration request; both the success and the error
 * callback return without doing anything.
 */
package com.quatenor.gk;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

class RegisterPushCallback implements HttpHelper.HttpCallback {

    final MainActivity mainActivity;

    RegisterPushCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(JSONObject resp) {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
