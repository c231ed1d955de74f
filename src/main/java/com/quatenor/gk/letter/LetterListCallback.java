/*
 * Handles the letter-list reply for LetterFragment: it logs the whole response, records the
 * refresh time in AppConfig.lastRefreshTime and passes the "result" array to the fragment's
 * loadLetters. JSON errors are printed and network errors are ignored.
 */
package com.quatenor.gk.letter;

import android.util.Log;

import com.android.volley.VolleyError;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LetterListCallback implements HttpHelper.HttpCallback {
    final LetterFragment fragment;

    LetterListCallback(LetterFragment letterFragment) {
        fragment = letterFragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            Log.e("debug", response.toString());
            // The time is stored before parsing, so it is set even when "result" is missing.
            AppConfig.lastRefreshTime = System.currentTimeMillis();
            JSONArray content = response.getJSONArray("result");
            fragment.loadLetters(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
