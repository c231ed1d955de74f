/*
 * Handles the letter-list reply for LetterFragment2: it clears the activity's needsRefresh flag
 * and passes the "result" array to renderLetters. JSON errors are printed and network errors leave
 * the flag set.
 */
package com.quatenor.gk.letter;

import com.android.volley.VolleyError;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LetterLoadCallback implements HttpHelper.HttpCallback {
    final LetterFragment2 fragment;

    LetterLoadCallback(LetterFragment2 letterFragment) {
        fragment = letterFragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Cleared before parsing, so a reply without "result" still stops onHiddenChanged from
            // reloading.
            AppConfig.mainActivity.needsRefresh = false;
            JSONArray content = response.getJSONArray("result");
            fragment.renderLetters(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
