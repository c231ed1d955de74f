/*
 * Handles the server reply for one letter. On success it deletes the letter's entry from the
 * current user's preference store and removes the page; on error it shows the page again.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;

class LetterRequestCallback implements HttpHelper.HttpCallback {

    final LetterFragment2 owner;
    final long letterId;
    final int position;
    final View itemView;

    LetterRequestCallback(LetterFragment2 owner, long letterId, int position, View itemView) {
        this.owner = owner;
        this.letterId = letterId;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The uid is read from the shared "quatenor" store and then used as the name of the
        // per-user store.
        String uid = PrefsUtil.getString(AppConfig.appContext, "quatenor", "uid", "");
        // The key is the letter id as a decimal string; for example, 42 becomes "42".
        PrefsUtil.removeString(AppConfig.appContext, uid, letterId + "");
        owner.removeLetter(position);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        owner.showLetterAt(itemView, position);
    }
}
