/*
 * Checks a gesture on the lock screen. A correct gesture sets AppConfig.gestureVerified and
 * finishes. A wrong one spends a try from the activity's counter. When the tries run out, the
 * saved gesture is cleared and the user is logged out.
 */
package com.quatenor.gk.lock;

import android.graphics.Color;
import android.widget.Toast;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.LogoutHelper;
import com.quatenor.gk.util.PrefsUtil;

class UnlockGestureCallback implements Lock9View.GestureListener {
    private final UnlockGestureActivity activity;
    private final String savedGesture;

    UnlockGestureCallback(UnlockGestureActivity activity, String savedGesture) {
        this.activity = activity;
        this.savedGesture = savedGesture;
    }

    @Override
    public void onGestureComplete(String entered) {
        // Short input returns before the counter, so it costs no try.
        if (!activity.isValidGesture(entered)) {
            activity.tipView.setTextColor(Color.RED);
            activity.tipView.setText("最少连接4个点, 请重新输入");
            activity.lockView.resetDelayed(0);
            return;
        }

        // Comparison is exact against the gesture read when the activity was created.
        if (entered.equals(savedGesture)) {
            activity.lockView.resetDelayed(0);
            AppConfig.gestureVerified = true;
            activity.finish();
        } else {
            // Starting at 5, the first miss leaves 4 and shows that count. The fifth miss leaves 0
            // and takes the logout branch.
            activity.remainingTries--;
            if (activity.remainingTries > 0) {
                activity.tipView.setTextColor(Color.RED);
                activity.tipView.setText("手势密码错误，还能输入" + activity.remainingTries + "次");
                activity.lockView.resetDelayed(1000);
            } else {
                // The gesture is cleared under the uid before LogoutHelper.logout runs.
                Toast.makeText(activity, "输入错误超过5次，你已被强制退出！", Toast.LENGTH_LONG).show();

                // 清除密码
                String uid = PrefsUtil.getString(activity, "quatenor", "uid", "");
                PrefsUtil.putString(activity, uid, "gesture", "");

                LogoutHelper.logout(activity);
            }
        }
    }
}
