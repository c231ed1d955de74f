/*
 * Applies the package response to StampsScanActivity: shows the title, keeps the detail text for
 * the help screen, sizes the stamps array to the package total and hands the styles to loadStyles.
 */
package com.quatenor.gk.user;

import com.quatenor.gk.util.HttpHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StampsScanCallback implements HttpHelper.HttpCallback {
    final StampsScanActivity activity;

    StampsScanCallback(StampsScanActivity a) {
        this.activity = a;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            JSONObject jobj = obj.getJSONObject("result");
            activity.title = jobj.getString("stampPackageTitle");
            activity.showTitle(activity.title);
            activity.detail = jobj.getString("stampPackageDetail");
            int total = jobj.getInt("stampPackageTotal");
            // The array must exist before loadStyles, which writes into it by index; a fresh array
            // also clears slots left by an earlier response.
            activity.stamps = new Map[total];
            JSONArray jarr = jobj.getJSONArray("stampStyles");
            activity.loadStyles(jarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
