package com.quatenor.gk.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.quatenor.gk.user.ProfileTest.text;
import static com.quatenor.gk.user.SettingsActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitePointsGiftTest extends AppTestBase {

    /** The invite code comes from user/icode; the QQ and Weibo shares report back as toasts. */
    @Test
    public void inviteCode() throws Exception {
        login("13910000061");
        // Read from the server so the screen can be compared with it.
        String icode = call("GET", "user/icode", null).getJSONObject("result").getString("icode");
        ActivityController<InviteCodeActivity> controller = Robolectric.buildActivity(InviteCodeActivity.class).setup();
        InviteCodeActivity activity = controller.get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.invite_code).equals(icode));
        assertEquals(app.getString(R.string.invite_code), text(activity.getWindow().getDecorView(), R.id.title_text));

        activity.findViewById(R.id.wxshare).performClick();
        activity.findViewById(R.id.qqshare).performClick();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // Cleared so the Weibo check cannot pass on the toast left by the QQ share.
        ShadowToast.reset();
        activity.findViewById(R.id.wbshare).performClick();
        // The Weibo share reports back through a new intent, so the started intent is delivered
        // back to the activity.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    /** Balance and the first page of details; scrolling to the end loads the rest once; the help icon. */
    @Test
    public void pointsPaging() throws Exception {
        login("13910000062");
        // Five shares at +5 and one prop use at -10 give 115 from the 100-point registration
        // reward, 7 records in all. The first page holds 5 of them, newest first.
        for (int i = 0; i < 5; i++) {
            call("GET", "support/share", null);
        }
        call("POST", "prop/1", null);
        PointsActivity activity = Robolectric.buildActivity(PointsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("我的金币: 115", text(activity.getWindow().getDecorView(), R.id.points));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_layout).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("使用道具：主题信", text(first, R.id.name));
        assertEquals("- 10", text(first, R.id.point));
        assertEquals("+ 5", text(list.getAdapter().getView(1, null, list), R.id.point));

        // Only stopping on the last row with records left loads the next page.
        pass(100);
        // Built directly on the activity to drive scroll events by hand.
        PointsScrollListener scroll = new PointsScrollListener(activity);
        // Stopped on the first row, nothing more loads; the count stays 5.
        scroll.onScrollStateChanged(list, PointsScrollListener.SCROLL_STATE_IDLE);
        call("GET", "point", null);
        assertEquals(5, list.getAdapter().getCount());
        list.setSelection(4);
        pass(100);
        scroll.onScrollStateChanged(list, PointsScrollListener.SCROLL_STATE_IDLE);
        // The second page brings the 2 remaining records, the oldest being the registration
        // reward.
        waitFor(() -> list.getAdapter().getCount() >= 7);
        assertEquals("注册奖励", text(list.getAdapter().getView(6, null, list), R.id.name));
        // With all 7 loaded, stopping on the last row loads nothing more.
        list.setSelection(6);
        pass(100);
        scroll.onScrollStateChanged(list, PointsScrollListener.SCROLL_STATE_IDLE);
        call("GET", "point", null);
        assertEquals(7, list.getAdapter().getCount());

        activity.rightView.performClick();
        assertTrue(started(activity).startsWith("PropsWebActivity https://page.postapp.example/help.html"));
    }

    /** The gift screen shows its title. */
    @Test
    public void gift() {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertEquals(app.getString(R.string.gifts), text(activity.getWindow().getDecorView(), R.id.title_text));
    }
}
