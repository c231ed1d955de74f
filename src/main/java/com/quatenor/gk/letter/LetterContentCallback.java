/*
 * Handles the reply to a content request: on success it puts the "content" string of the reply's
 * "result" object into the fragment's tipsText. JSON errors are printed and network errors are
 * ignored.
 */
package com.quatenor.gk.letter;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LetterContentCallback implements HttpHelper.HttpCallback {
    final LetterFragment fragment;

    LetterContentCallback(LetterFragment letterFragment) {
        this.fragment = letterFragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject tips = response.getJSONObject("result");
            fragment.tipsText.setText(tips.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
