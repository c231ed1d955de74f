/*
 * Marks every notice in the notice screen's list as read, saves the whole array back to
 * preferences and refreshes the list.
 */
package com.quatenor.gk.user;

import android.view.View;

import org.json.JSONException;

import com.quatenor.gk.util.PrefsUtil;

class MarkAllReadListener implements View.OnClickListener {
    final NoticeActivity activity;

    MarkAllReadListener(NoticeActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        // With nothing to mark, the preference write and list refresh are skipped.
        if (activity.notices.length() == 0) return;
        try {
            for (int i=0; i<activity.notices.length(); i++) {
                activity.notices.getJSONObject(i).put("hasRead", true);
            }
            // Notices are stored in a preference file named after the user id, under key
            // "notices"; MineFragment reads the same entry to count unread items.
            String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
            PrefsUtil.putString(activity, uid, "notices", activity.notices.toString());
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
