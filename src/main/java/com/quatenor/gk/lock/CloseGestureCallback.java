/*
 * Checks a gesture drawn on the close-lock screen against the saved one. A match clears the stored
 * gesture and finishes the activity. A mismatch shows an error and resets the pad for another try,
 * with no cap on attempts.
 */
package com.quatenor.gk.lock;

import android.graphics.Color;

import com.quatenor.gk.util.PrefsUtil;

// CloseGestureActivity 的核心逻辑
class CloseGestureCallback implements Lock9View.GestureListener {

    private final CloseGestureActivity activity;
    private final String userId;
    private final String savedGesture;

    CloseGestureCallback(CloseGestureActivity activity, String savedGesture, String userId) {
        this.activity = activity;
        this.savedGesture = savedGesture;
        this.userId = userId;
    }

    @Override
    public void onGestureComplete(String entered) {
        // Short input is rejected before any comparison and resets with delay 0.
        if (!activity.isValidGesture(entered)) {
            activity.tipView.setTextColor(Color.RED);
            activity.tipView.setText("最少连接4个点, 请重新输入");
            activity.lockView.resetDelayed(0);
            return;
        }

        // A match must be exact and case-sensitive.
        if (entered.equals(savedGesture)) {
            activity.showToast("手势密码关闭成功");
            activity.lockView.resetDelayed(0);

            // 清除锁
            PrefsUtil.putString(activity, userId, "gesture", "");

            // 关闭当前页面
            activity.finish();
        } else {
            // A wrong gesture passes 1000 to resetDelayed, unlike the 0 passed on success or on
            // short input.
            activity.tipView.setTextColor(Color.RED);
            activity.tipView.setText("手势密码错误，请重新输入");
            activity.lockView.resetDelayed(1000);
        }
    }
}
