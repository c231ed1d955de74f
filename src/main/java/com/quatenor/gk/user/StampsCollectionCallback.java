/*
 * Passes the "result" array of the stamp collection request to the activity's fillStamps; a
 * missing array is printed and skipped, and an error response changes nothing.
 */
package com.quatenor.gk.user;

import com.quatenor.gk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StampsCollectionCallback implements HttpHelper.HttpCallback {
    final StampsCollectionActivity activity;

    StampsCollectionCallback(StampsCollectionActivity a) {
        this.activity = a;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            JSONArray jarr = obj.getJSONArray("result");
            activity.fillStamps(jarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
