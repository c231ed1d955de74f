// Stand-in for JPush's notification builder (not served by any registry): holds the defaults
// (android.app.Notification.DEFAULT_*) of the notifications it builds.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
