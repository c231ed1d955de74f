package com.quatenor.gk.user;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.TimeAgo;
import com.quatenor.gk.web.WebActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.quatenor.gk.user.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeActivityTest extends AppTestBase {
    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 3600 * 1000L;

    /**
     * Sends one touch at (x, y) stamped with the current uptime, then recycles the event.
     */
    static void touch(View list, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    JSONArray stored(String uid) throws Exception {
        // Throws if nothing is stored, because "" is not JSON.
        return new JSONArray(PrefsUtil.getString(app, uid, "notices", ""));
    }

    /** Stored notices newest first with age and unread dot; a tap marks read and routes; all read; swipe deletes. */
    @Test
    public void listReadAndDeleteNotices() throws Exception {
        String uid = login("13910000031");
        long now = System.currentTimeMillis();
        // Stored oldest first and listed newest first, so list position p is stored index 2 - p.
        // Ages: 10 min reads as within half an hour, 2 h 1 min as 2 hours, 50 h as 2 days.
        PrefsUtil.putString(app, uid, "notices", "["
                + "{\"data\":\"旧\",\"msgId\":\"1\",\"code\":4,\"hasRead\":true,\"time\":" + (now - 50 * HOUR) + "},"
                + "{\"data\":\"中\",\"msgId\":\"2\",\"code\":10,\"params\":{\"url\":\"https://x.example/a\"},\"hasRead\":false,\"time\":" + (now - 2 * HOUR - 60000) + "},"
                + "{\"data\":\"新\",\"msgId\":\"3\",\"code\":10,\"hasRead\":false,\"time\":" + (now - 600000) + "}]");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        String[] texts = {"新", "中", "旧"}, ages = {"半小时内", "2小时前", "2天前"};
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(texts[i], text(row, R.id.notice));
            assertEquals(ages[i], text(row, R.id.time));
            // Only the two unread rows show the dot.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.flag).getVisibility());
        }

        // Position 1 is "中": only that notice is marked read, and its URL opens in WebActivity.
        list.performItemClick(null, 1, 1);
        assertTrue(stored(uid).getJSONObject(1).getBoolean("hasRead"));
        assertFalse(stored(uid).getJSONObject(2).getBoolean("hasRead"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://x.example/a"));
        // Position 2 is "旧", whose code 4 opens StampsCollectionActivity.
        list.performItemClick(null, 2, 2);
        assertEquals(StampsCollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Marking all read clears the dot on the newest row.
        activity.findViewById(R.id.allRead).performClick();
        assertTrue(stored(uid).getJSONObject(2).getBoolean("hasRead"));
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.flag).getVisibility());
        // "新" has code 10 with no URL, so it opens the default site.
        list.performItemClick(null, 0, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").startsWith("https://www.appsite.example"));

        // Swipe the newest row left past half its menu, then tap the revealed delete item.
        pass(100);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View content = row.getChildAt(0);
        // Starts 10 px in from the list's right edge, halfway down the first row.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 200, y);
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        // The swipe ends with the content shifted left by the 90 dp menu width, so the menu stays
        // open.
        assertEquals(-activity.dpToPx(90), content.getTranslationX(), 0.5f);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // Deleting closes the row and removes the newest notice, leaving "旧" and "中" in stored
        // order.
        assertEquals(0, content.getTranslationX(), 0.5f);
        assertEquals("旧中", stored(uid).getJSONObject(0).getString("data") + stored(uid).getJSONObject(1).getString("data"));
        assertEquals(2, adapter.getCount());
    }

    /** Without stored notices the empty layout shows. */
    @Test
    public void emptyNotices() throws Exception {
        login("13910000032");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());
    }

    /** TimeAgo's steps: within/over half an hour, hours, days, weeks, months, years. */
    @Test
    public void timeAgoSteps() {
        // TimeAgo steps: 29 min is within half an hour, 31 min is over it, 23 h 1 min is 23 hours,
        // 6 d 1 min is 6 days, and 29 d is 4 weeks. 340 d is 11 months and 731 d is 2 years.
        long now = System.currentTimeMillis(), day = 24 * HOUR;
        String[] expected = {"半小时内", "半小时前", "23小时前", "6天前", "4周前", "11个月前", "2年前"};
        long[] ago = {29 * 60000, 31 * 60000, 23 * HOUR + 60000, 6 * day + 60000, 29 * day, 340 * day, 731 * day};
        for (int i = 0; i < ago.length; i++) {
            assertEquals(expected[i], TimeAgo.format(now - ago[i]));
        }
    }
}
