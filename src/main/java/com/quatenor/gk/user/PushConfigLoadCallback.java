package com.quatenor.gk.user;

import com.quatenor.gk.R;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills NoticeSettingsActivity's six push states and switch icons from the loaded config.
 */
class PushConfigLoadCallback implements HttpHelper.HttpCallback {
    final NoticeSettingsActivity activity;

    PushConfigLoadCallback(NoticeSettingsActivity a) {
        this.activity = a;
    }

    /**
     * result holds the six categories, each 0 or 1; 1 shows the switch as on.
     */
    @Override
    public void onSuccess(JSONObject obj) {
        try {
            // All six keys must be present. A missing one throws, the keys after it are not read,
            // and no switch image changes.
            JSONObject config = obj.getJSONObject("result");
            activity.normalState = config.getInt("normal");
            activity.receiveState = config.getInt("receive");
            activity.stampState = config.getInt("stamp");
            activity.propState = config.getInt("prop");
            activity.articleState = config.getInt("article");
            activity.commentState = config.getInt("comment");
            // Any value other than 1, including 0, shows the closed lock.
            activity.normalSwitch.setImageResource(activity.normalState == 1 ? R.drawable.lock_open : R.drawable.lock_close);
            activity.receiveSwitch.setImageResource(activity.receiveState == 1 ? R.drawable.lock_open : R.drawable.lock_close);
            activity.stampSwitch.setImageResource(activity.stampState == 1 ? R.drawable.lock_open : R.drawable.lock_close);
            activity.propSwitch.setImageResource(activity.propState == 1 ? R.drawable.lock_open : R.drawable.lock_close);
            activity.articleSwitch.setImageResource(activity.articleState == 1 ? R.drawable.lock_open : R.drawable.lock_close);
            activity.commentSwitch.setImageResource(activity.commentState == 1 ? R.drawable.lock_open : R.drawable.lock_close);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
