/*
 * Handles a tap on a notice: marks it read, saves the notice list, then opens the screen chosen by
 * the notice's code, using values from its "params" object.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.web.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeActivity activity;

    NoticeItemClickListener(NoticeActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The list shows newest first while the array stores oldest first, so the position is
            // mirrored: with 5 notices, position 0 maps to index 4.
            JSONObject notice = activity.notices.getJSONObject(activity.notices.length() - 1 - position);
            notice.put("hasRead", true);
            String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
            // Saved before navigating, so the read mark is kept even when the code has no target
            // screen.
            PrefsUtil.putString(activity, uid, "notices", activity.notices.toString());

            int code = notice.optInt("code");
            // A notice without "params" gets an empty object, so optString below yields "" instead
            // of failing.
            JSONObject params = notice.optJSONObject("params") != null ? notice.optJSONObject("params") : new JSONObject();
            Intent intent = null;
            // Codes 1 and 5 open MainActivity on tab index 0 or 2, codes 3 and 4 open stamp
            // screens, codes 7 and 8 open a forum article (8 adds a "#cid_" anchor), and code 10
            // opens the given url with a fixed fallback; any other code opens nothing.
            switch (code) {
                case 1:
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("index", 0);
                    break;
                case 3:
                    intent = new Intent(activity, NewStampsActivity.class);
                    break;
                case 4:
                    intent = new Intent(activity, StampsCollectionActivity.class);
                    break;
                case 5:
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("index", 2);
                    break;
                case 7:
                    intent = new Intent(activity, WebActivity.class);
                    // For aid 42 with the test flag off, the address ends in "article.html?aid=42"
                    // before buildUrl processes it.
                    intent.putExtra("url", AppConfig.buildUrl(activity, "https://" + (AppConfig.isTest ? "test." : "") + "bbs.appsite.example/h5/article.html?aid=" + params.optString("aid")));
                    break;
                case 8:
                    intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", AppConfig.buildUrl(activity, "https://" + (AppConfig.isTest ? "test." : "") + "bbs.appsite.example/h5/article.html?aid=" + params.optString("aid") + "#cid_" + params.optString("cid")));
                    break;
                case 10: //link
                    intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", AppConfig.buildUrl(activity, params.optString("url", "https://www.appsite.example")));
                    break;
            }
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
