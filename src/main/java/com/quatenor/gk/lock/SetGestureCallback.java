/*
 * Drives the two-step gesture setup. A first valid gesture is held on the activity. A matching
 * second one is saved under the current uid, AppConfig.gestureVerified is set and the screen
 * closes. A mismatch keeps the first gesture and asks again.
 */
package com.quatenor.gk.lock;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.PrefsUtil;

class SetGestureCallback implements Lock9View.GestureListener {

    private final SetGestureActivity activity;

    SetGestureCallback(SetGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureComplete(String entered) {
        // Short input is rejected in both steps and does not advance the step.
        if (!activity.isValidGesture(entered)) {
            activity.tipView.setTextColor(Color.RED);
            activity.tipView.setText("最少连接4个点, 请重新输入");
            activity.lockView.resetDelayed(0);
            return;
        }

        // First step: store the gesture, clear the pad at once and switch the tip to the normal
        // colour with a prompt to repeat.
        if (activity.isFirstInput) {
            activity.firstGesture = entered;
            activity.lockView.resetDelayed(0);
            activity.tipView.setTextColor(ContextCompat.getColor(activity, R.color.color_3A3A3A));
            activity.tipView.setText("请再次输入手势密码");
            activity.isFirstInput = false;
        } else {
            // On a mismatch firstGesture is kept, so only the confirmation is retried, for example
            // first "1235" then "1236" leaves "1235" as the target.
            if (entered.equals(activity.firstGesture)) {
                activity.showToast("设置成功");
                activity.lockView.resetDelayed(0);
                AppConfig.gestureVerified = true;

                // 保存密码
                String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
                // Written under the key "gesture" in the uid-named store.
                PrefsUtil.putString(activity, uid, "gesture", entered);

                activity.finish();
            } else {
                activity.tipView.setTextColor(Color.RED);
                activity.tipView.setText("与首次输入不一致，请再次输入");
                activity.lockView.resetDelayed(1000);
            }
        }
    }
}
