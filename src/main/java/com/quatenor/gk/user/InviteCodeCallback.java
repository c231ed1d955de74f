package com.quatenor.gk.user;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeCallback implements HttpHelper.HttpCallback {
    final InviteCodeActivity activity;

    InviteCodeCallback(InviteCodeActivity a) {
        this.activity = a;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            // Expects {"result":{"icode":...}}. A missing key is only logged, and the code view
            // keeps its text.
            JSONObject result = obj.getJSONObject("result");
            activity.inviteCodeView.setText(result.getString("icode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
