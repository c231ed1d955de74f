package com.quatenor.gk.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.props.PropsDetailActivity;
import com.quatenor.gk.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GestureLockTest extends AppTestBase {

    /**
     * Idles the main looper after setup, so work the screen posted, such as opening the lock, has
     * already run.
     */
    private <T extends Activity> T open(Class<T> page) {
        T activity = Robolectric.buildActivity(page).setup().get();
        shadowOf(app.getMainLooper()).idle();
        return activity;
    }

    /** Drags a finger over the dots of the gesture (digits 1-9) of the screen's Lock9View. */
    private static void draw(Activity activity, String gesture) {
        Lock9View lock = (Lock9View) activity.findViewById(R.id.lock_9_view);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < gesture.length(); i++) {
            // Digit d maps to child d-1 of the Lock9View: "1" is child 0 and "9" is child 8.
            View dot = lock.getChildAt(gesture.charAt(i) - '1');
            x = dot.getLeft() + dot.getWidth() / 2f;
            y = dot.getTop() + dot.getHeight() / 2f;
            // All events share one time. The first dot is DOWN, later dots are MOVE, and an UP at
            // the last dot ends the gesture.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_tip)).getText().toString();
    }

    private String saved(String uid) {
        return PrefsUtil.getString(app, uid, "gesture", "");
    }

    /** What a new screen of the app opens when the app has just started. */
    private Intent lockOnNewScreen() {
        // Clearing this flag is what makes a new screen ask for the gesture again.
        AppConfig.gestureVerified = false;
        // Any screen of the app would do; this one is built without extras.
        return shadowOf(open(PropsDetailActivity.class)).getNextStartedActivity();
    }

    @Test
    public void setGestureNeedsFourDotsTwiceAndSavesIt() throws Exception {
        String uid = login("13960000001");
        SetGestureActivity set = open(SetGestureActivity.class);
        // Three dots are refused, because four is the minimum.
        draw(set, "123");
        assertEquals("最少连接4个点, 请重新输入", tip(set));
        draw(set, "1235");
        assertEquals("请再次输入手势密码", tip(set));
        // A mismatch keeps the first gesture, and the next try is compared with it again.
        draw(set, "1236");
        assertEquals("与首次输入不一致，请再次输入", tip(set));
        draw(set, "1235");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The gesture is saved as its digit string under the user's uid.
        assertEquals("1235", saved(uid));
        assertTrue(AppConfig.gestureVerified);
    }

    @Test
    public void newScreenOpensUnlockAndRightGestureLetsThrough() throws Exception {
        String uid = login("13960000002");
        PrefsUtil.putString(app, uid, "gesture", "14789");
        Intent lock = lockOnNewScreen();
        assertEquals(UnlockGestureActivity.class.getName(), lock.getComponent().getClassName());

        UnlockGestureActivity unlock = Robolectric.buildActivity(UnlockGestureActivity.class, lock).setup().get();
        shadowOf(app.getMainLooper()).idle();
        draw(unlock, "1478");
        // Five tries are allowed, so one wrong gesture leaves four.
        assertEquals("手势密码错误，还能输入4次", tip(unlock));
        // Back does not close the lock screen.
        unlock.onBackPressed();
        assertFalse(unlock.isFinishing());
        draw(unlock, "14789");
        assertTrue(unlock.isFinishing());
        assertTrue(AppConfig.gestureVerified);
        assertNull(shadowOf(open(PropsDetailActivity.class)).getNextStartedActivity());
    }

    @Test
    public void fiveWrongGesturesLogOut() throws Exception {
        String uid = login("13960000003");
        PrefsUtil.putString(app, uid, "gesture", "14789");
        UnlockGestureActivity unlock = open(UnlockGestureActivity.class);
        // Counts down from 4 to 1; the fifth wrong gesture logs the user out.
        for (int i = 4; i >= 1; i--) {
            draw(unlock, "12369");
            assertEquals("手势密码错误，还能输入" + i + "次", tip(unlock));
        }
        draw(unlock, "12369");
        assertEquals("输入错误超过5次，你已被强制退出！", ShadowToast.getTextOfLatestToast());
        assertLoggedOut(unlock, uid);
    }

    @Test
    public void logoutButtonClearsGestureAndLogsOut() throws Exception {
        String uid = login("13960000004");
        PrefsUtil.putString(app, uid, "gesture", "14789");
        UnlockGestureActivity unlock = open(UnlockGestureActivity.class);
        unlock.findViewById(R.id.loginout).performClick();
        assertLoggedOut(unlock, uid);
    }

    private void assertLoggedOut(UnlockGestureActivity unlock, String uid) {
        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        // Logging out clears the saved uid and that user's gesture.
        assertEquals("", PrefsUtil.getString(app, "quatenor", "uid", ""));
        assertEquals("", saved(uid));
    }

    @Test
    public void closeGestureTurnsTheLockOff() throws Exception {
        String uid = login("13960000005");
        PrefsUtil.putString(app, uid, "gesture", "14789");
        AppConfig.gestureVerified = true;
        CloseGestureActivity close = open(CloseGestureActivity.class);
        draw(close, "1478");
        assertEquals("手势密码错误，请重新输入", tip(close));
        // A wrong gesture leaves the lock on.
        assertEquals("14789", saved(uid));
        draw(close, "14789");
        assertEquals("手势密码关闭成功", ShadowToast.getTextOfLatestToast());
        assertTrue(close.isFinishing());
        // With the gesture gone, a new screen opens nothing even though gestureVerified was
        // cleared.
        assertNull(lockOnNewScreen());
    }
}
