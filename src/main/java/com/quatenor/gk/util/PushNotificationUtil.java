package com.quatenor.gk.util;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

/**
 * Applies the notice settings (sound, vibrate, no-disturb) to the push side.
 */
public class PushNotificationUtil {

    /**
     * No-disturb silences pushes from 22:00 to 08:00; off sets an empty window.
     */
    public static void setPushTimeWindow(Context context, boolean noDisturb) {
        if (noDisturb) {
            // The window crosses midnight: it starts at 22:00 and ends at 08:00 the next morning.
            JPushInterface.setSilenceTime(context, 22, 0, 8, 0);
        } else {
            // Equal start and end at 00:00 give no silent time.
            JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
        }
    }

    /**
     * Push notifications sound and vibrate as chosen; the lights stay on.
     */
    public static void setNotifyPreference(Context context, boolean sound, boolean vibrate) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        // For example, sound on and vibrate off gives DEFAULT_LIGHTS | DEFAULT_SOUND.
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS | (sound ? Notification.DEFAULT_SOUND : 0)
                | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }
}
