/*
 * Completes a letter send. On success it may record the write date, clears the saved draft unless
 * the checkbox is ticked, and opens DeliverSuccessActivity. On failure it closes the loading
 * dialog and re-enables the send button.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 发信回调
 */
class SendLetterCallback implements HttpHelper.HttpCallback {
    final LetterScanActivity activity;
    final LoadingDialog dialog;
    final String propId;

    SendLetterCallback(LetterScanActivity activity, LoadingDialog dialog, String propId) {
        this.activity = activity;
        this.dialog = dialog;
        this.propId = propId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            dialog.dismiss();
            String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
            // Only a letter with neither replyLid nor propId stores "writeDate" as yyyyMMdd in the
            // device time zone and clears canWriteLetter on the main screen.
            if (TextUtils.isEmpty(activity.replyLid) && TextUtils.isEmpty(propId)) {
                String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                PrefsUtil.putString(activity, uid, "writeDate", date);
                AppConfig.mainActivity.canWriteLetter = false;
            }

            Intent intent = new Intent(activity, DeliverSuccessActivity.class);
            // "lid" tells DeliverSuccessActivity which kind of letter was sent: 2 when propId is
            // set, 1 with a replyLid, and 0 otherwise.
            if (!TextUtils.isEmpty(propId)) {
                intent.putExtra("lid", 2);
                // A ticked checkbox keeps the draft. Otherwise the key "prop" plus propId is
                // removed, the same shape of key that PropTextWatcher writes.
                if (!activity.checkBox.isChecked()) {
                    PrefsUtil.removeString(activity, uid, "prop" + propId);
                }
            } else {
                intent.putExtra("lid", TextUtils.isEmpty(activity.replyLid) ? 0 : 1);
                // A reply marks the answered letter's card in the mailbox as replied.
                if (!TextUtils.isEmpty(activity.replyLid)) {
                    AppConfig.mainActivity.showReplied = true;
                }
                if (!activity.checkBox.isChecked()) {
                    // The draft key here is replyLid, or "-1" when replyLid is empty.
                    PrefsUtil.removeString(activity, uid, TextUtils.isEmpty(activity.replyLid) ? "-1" : activity.replyLid);
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception is logged; if it comes before startActivity, the user stays on this
            // screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError e) {
        // Restores the colour and enabled state that SubmitClickListener changed before sending,
        // so the user can try again.
        dialog.dismiss();
        activity.deliverView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_6B3155));
        activity.deliverView.setEnabled(true);
    }
}
