package com.quatenor.gk.receiver;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.SplashActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.user.NewStampsActivity;
import com.quatenor.gk.user.StampsCollectionActivity;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.web.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends AppTestBase {

    /**
     * Extras come as key, value pairs. An odd count throws on extras[i + 1].
     */
    private void receive(String action, String... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Called directly, so no receiver registration is involved.
        new MyReceiver().onReceive(app, intent);
    }

    /** A custom message (if any), then its notification. */
    private void push(String msgId, String message) {
        if (message != null) {
            receive(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MSG_ID, msgId,
                    JPushInterface.EXTRA_MESSAGE, message);
        }
        // The alert text "alert <msgId>" becomes the stored notice's data. The message with the
        // same id supplies its code and params.
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_MSG_ID, msgId,
                JPushInterface.EXTRA_ALERT, "alert " + msgId);
    }

    private Intent open(String msgId) {
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_MSG_ID, msgId);
        return shadowOf(app).getNextStartedActivity();
    }

    private JSONObject lastNotice(String uid) throws Exception {
        // Notices live in the prefs named by the uid. The last entry is the newest; an empty array
        // makes getJSONObject(-1) throw.
        JSONArray notices = new JSONArray(PrefsUtil.getString(app, uid, "notices", "[]"));
        return notices.getJSONObject(notices.length() - 1);
    }

    @Test
    public void registrationIdIsSaved() {
        receive(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1");
        assertEquals("reg-1", PrefsUtil.getString(app, "jpush", "regId", ""));
    }

    @Test
    public void messageAndNotificationStoreTheNoticeAndOpeningRoutesByCode() throws Exception {
        // The logged-in uid decides which prefs file receives the notices.
        PrefsUtil.putString(app, "quatenor", "uid", "777");
        push("s1", "{\"messageCode\":3,\"messageParams\":{\"sid\":8}}");
        JSONObject notice = lastNotice("777");
        assertEquals("alert s1", notice.getString("data"));
        assertEquals(3, notice.getInt("code"));
        assertEquals(8, notice.getJSONObject("params").getInt("sid"));
        assertFalse(notice.getBoolean("hasRead"));

        // Opening a code 3 notice goes to NewStampsActivity and marks the stored notice read.
        assertEquals(NewStampsActivity.class.getName(), open("s1").getComponent().getClassName());
        assertTrue(lastNotice("777").getBoolean("hasRead"));

        // Receiving code 1 sets lastRefreshTime to 0, and opening it goes to MainActivity tab 0.
        // The default of 5 shows whether the extra was set.
        AppConfig.lastRefreshTime = 5;
        push("m1", "{\"messageCode\":1}");
        assertEquals(0, AppConfig.lastRefreshTime);
        Intent main = open("m1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("index", 5));
        // Code 5 opens tab 2, and code 4 opens StampsCollectionActivity.
        push("p1", "{\"messageCode\":5}");
        assertEquals(2, open("p1").getIntExtra("index", 5));
        push("c1", "{\"messageCode\":4}");
        assertEquals(StampsCollectionActivity.class.getName(), open("c1").getComponent().getClassName());

        // Code 7 opens the article page with its aid and the uid, and code 8 adds a #cid_ anchor
        // for the comment.
        push("a1", "{\"messageCode\":7,\"messageParams\":{\"aid\":\"12\"}}");
        Intent page = open("a1");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("article.html?aid=12&uid=777"));
        push("a2", "{\"messageCode\":8,\"messageParams\":{\"aid\":\"12\",\"cid\":\"3\"}}");
        assertTrue(open("a2").getStringExtra("url").endsWith("#cid_3"));
        // Code 10 opens its own URL with the uid added. With no URL it falls back to the default
        // site.
        push("u1", "{\"messageCode\":10,\"messageParams\":{\"url\":\"https://x.example/p\"}}");
        assertTrue(open("u1").getStringExtra("url").startsWith("https://x.example/p?uid=777"));
        push("u2", "{\"messageCode\":10}");
        assertTrue(open("u2").getStringExtra("url").startsWith("https://www.sample.example?uid=777"));
    }

    @Test
    public void code9ShowsTheBadgeInsteadOfANotice() throws Exception {
        String uid = login("13960000101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.redPoint.getVisibility());
        // Code 9 only lights the badge and the showRed flag. The notices pref stays unset, so it
        // reads back as the empty default.
        push("r1", "{\"messageCode\":9}");
        assertEquals(View.VISIBLE, main.redPoint.getVisibility());
        assertTrue(PrefsUtil.getBoolean(app, uid, "showRed", false));
        assertEquals("", PrefsUtil.getString(app, uid, "notices", ""));
    }

    @Test
    public void plainNotificationOpensMainAndNobodyLoggedInOpensSplash() throws Exception {
        PrefsUtil.putString(app, "quatenor", "uid", "778");
        // A notification with no message stores a notice without a code, and opening it goes to
        // MainActivity with no tab index.
        push("n1", null);
        assertFalse(lastNotice("778").has("code"));
        Intent main = open("n1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("index"));

        // With no uid saved, opening goes to SplashActivity.
        PrefsUtil.putString(app, "quatenor", "uid", "");
        assertEquals(SplashActivity.class.getName(), open("n1").getComponent().getClassName());
    }
}
