package com.quatenor.gk.user;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.widget.ImageView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import static com.quatenor.gk.user.ProfileTest.confirm;
import static com.quatenor.gk.user.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SettingsActivity with its sub-pages NoticeSettingsActivity and PrivateSettingActivity. */
public class SettingsActivityTest extends AppTestBase {

    /**
     * Clicks the row and returns what it started, in the form started() gives.
     */
    static String opened(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return started(activity);
    }

    /**
     * Gives the simple class name of the next started activity, plus " " and the "url" extra when
     * there is one. getNextStartedActivity removes the intent from the queue, so each call sees
     * the next start. It throws a NullPointerException if nothing was started.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + (next.hasExtra("url") ? " " + next.getStringExtra("url") : "");
    }

    /**
     * Gives the resource id the ImageView's drawable was made from, so the lock_open or lock_close
     * icon can be told apart.
     */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Version and cache size shown; the cache cleared through the dialog; rows open their pages; update check. */
    @Test
    public void settingsRowsAndCache() throws Exception {
        login("13910000051");
        // Writes 2048 bytes to the cache, which shows as 2048 / 1024 = "2.00K".
        FileOutputStream out = new FileOutputStream(app.getCacheDir() + "/img.bin");
        out.write(new byte[2048]);
        out.close();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(AppConfig.versionName, text(activity.getWindow().getDecorView(), R.id.version));
        assertEquals("2.00K", text(activity.getWindow().getDecorView(), R.id.cache));
        activity.findViewById(R.id.clearcache).performClick();
        confirm(null);
        // Clearing deletes the files, not just the shown size.
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("0M", text(activity.getWindow().getDecorView(), R.id.cache));
        assertEquals(app.getString(R.string.cache_clear), ShadowToast.getTextOfLatestToast());

        // Each opened() consumes one started intent, so every click must be followed by its check
        // in this order.
        assertEquals("ResetPasswordActivity", opened(activity, R.id.change_password));
        assertEquals("NoticeSettingsActivity", opened(activity, R.id.notice));
        assertEquals("PrivateSettingActivity", opened(activity, R.id.privatesetting));
        // Only the start of the address is fixed, so text added after it does not fail the check.
        assertTrue(opened(activity, R.id.help).startsWith("PropsWebActivity https://page.postapp.example/help.html"));
        assertTrue(opened(activity, R.id.about).startsWith("PropsWebActivity https://page.postapp.example/about.html"));
        activity.findViewById(R.id.update).performClick();
        // The update check answers asynchronously, so the test waits for the toast.
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Night mode dims this window and the main one and is saved; a second tap undoes it. */
    @Test
    public void nightMode() throws Exception {
        login("13910000052");
        // MainActivity is built first so its window exists and can be dimmed too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.night).performClick();
        assertEquals("开启", text(activity.getWindow().getDecorView(), R.id.night_switch));
        assertEquals("true", PrefsUtil.getString(app, "quatenor_static", "night", ""));
        // A brightness of 0.1 on the main window shows that night mode reaches other open windows.
        assertEquals(0.1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.findViewById(R.id.night).performClick();
        // The default "x" would come back if the key were removed, so off must be saved as an
        // empty string.
        assertEquals("", PrefsUtil.getString(app, "quatenor_static", "night", "x"));
        // -1 is BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the system.
        assertEquals(-1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /** Logout through the dialog ends the session on the server, forgets the saved login, opens the login screen. */
    @Test
    public void logout() throws Exception {
        login("13910000053");
        // Keeps the token header so it can be replayed after logout.
        String header = HttpHelper.headers.get("Authorization");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.login_out).performClick();
        confirm(null);
        waitFor(activity::isFinishing);
        assertEquals("LoginActivity", started(activity));
        assertEquals("", PrefsUtil.getString(app, "quatenor", "token", ""));
        assertFalse(HttpHelper.headers.containsKey("Authorization"));
        // Putting the old header back shows that the server ended the session, not just that the
        // app dropped it.
        HttpHelper.headers.put("Authorization", header);
        assertTrue(call("GET", "user/profile", null).has("error"));
    }

    /** The six push categories are loaded from the server; a tap saves the opposite and reads it back. */
    @Test
    public void pushCategoriesLoadedAndSaved() throws Exception {
        login("13910000041");
        // Saves a server config with stamp off, so only the stamp switch starts closed.
        call("PUT", "user/push/config", params("config", "{\"stamp\":0}"));
        NoticeSettingsActivity activity = Robolectric.buildActivity(NoticeSettingsActivity.class).setup().get();
        // The icons are checked only after normalState reaches 1, once the server's answer is
        // applied.
        waitFor(() -> activity.normalState == 1);
        int[] switches = {R.id.normalswitch, R.id.receiveswitch, R.id.stampswitch, R.id.propswitch, R.id.articleswitch, R.id.commentswitch};
        for (int id : switches) {
            assertEquals(id == R.id.stampswitch ? R.drawable.lock_close : R.drawable.lock_open, icon(activity, id));
        }
        activity.findViewById(R.id.stamp).performClick();
        waitFor(() -> icon(activity, R.id.stampswitch) == R.drawable.lock_open);
        activity.findViewById(R.id.comment).performClick();
        waitFor(() -> icon(activity, R.id.commentswitch) == R.drawable.lock_close);
        JSONObject config = call("GET", "user/push/config", null).getJSONObject("result");
        // Each tap saves the opposite value: stamp 0→1 and comment 1→0. Normal stays 1 because it
        // was not touched.
        assertEquals("1 0 1", config.getInt("stamp") + " " + config.getInt("comment") + " " + config.getInt("normal"));
    }

    /** Sound, vibrate and no-disturb are saved and handed to the push side; saved values show at start. */
    @Test
    public void soundVibrateNoDisturb() throws Exception {
        login("13910000042");
        // Vibrate is saved off before start, so the screen must show saved values rather than
        // defaults.
        PrefsUtil.putBoolean(app, "quatenor_static", "openVibrate", false);
        NoticeSettingsActivity activity = Robolectric.buildActivity(NoticeSettingsActivity.class).setup().get();
        assertEquals(R.drawable.lock_open, icon(activity, R.id.soundswitch));
        assertEquals(R.drawable.lock_close, icon(activity, R.id.vibrateswitch));

        activity.findViewById(R.id.sound).performClick();
        assertFalse(PrefsUtil.getBoolean(app, "quatenor_static", "openSound", true));
        // With sound off, only the lights remain in the push builder's defaults.
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.defaultBuilder.notificationDefaults);
        activity.findViewById(R.id.vibrate).performClick();
        assertTrue(PrefsUtil.getBoolean(app, "quatenor_static", "openVibrate", false));
        // Turning vibrate on adds DEFAULT_VIBRATE while sound stays off.
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE, JPushInterface.defaultBuilder.notificationDefaults);

        activity.findViewById(R.id.nodisturb).performClick();
        assertTrue(PrefsUtil.getBoolean(app, "quatenor_static", "openNoDisturb", false));
        // No-disturb writes a 22:00 to 8:00 window into the push SDK's own prefs. Turning it off
        // writes the empty window "0:0-0:0".
        assertEquals("22:0-8:0", PrefsUtil.getString(app, "cn.jpush.android", "silence_time", ""));
        activity.findViewById(R.id.nodisturb).performClick();
        assertEquals(R.drawable.lock_close, icon(activity, R.id.nodisturbswitch));
        assertEquals("0:0-0:0", PrefsUtil.getString(app, "cn.jpush.android", "silence_time", ""));
    }

    /** The app-lock row opens setting or closing the gesture by whether one is saved; the paragraph toggle is saved. */
    @Test
    public void privateSettings() throws Exception {
        String uid = login("13910000054");
        AppConfig.gestureVerified = true;
        ActivityController<PrivateSettingActivity> controller = Robolectric.buildActivity(PrivateSettingActivity.class).setup();
        PrivateSettingActivity activity = controller.get();
        assertEquals("SetGestureActivity", opened(activity, R.id.app_lock));
        // The gesture is stored in the prefs file named by the user's uid.
        PrefsUtil.putString(app, uid, "gesture", "1235");
        // The screen rereads the saved gesture on resume, which switches both the icon and the
        // page the row opens.
        controller.pause().resume();
        assertEquals(R.drawable.lock_open, icon(activity, R.id.appswitch));
        assertEquals("CloseGestureActivity", opened(activity, R.id.app_lock));

        // The paragraph setting defaults to on. A tap saves false under the uid's prefs.
        assertEquals(R.drawable.lock_open, icon(activity, R.id.letter_paragraph_switch));
        activity.findViewById(R.id.letter_paragraph).performClick();
        assertFalse(PrefsUtil.getBoolean(app, uid, "paragraph", true));
        assertEquals(R.drawable.lock_close, icon(activity, R.id.letter_paragraph_switch));
    }
}
