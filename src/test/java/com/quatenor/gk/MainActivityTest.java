package com.quatenor.gk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.letter.ReplyActivity;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.web.PropsWebActivity;
import com.quatenor.gk.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of the main screen: tabs, the right-hand title button on each tab, guide overlays, the red
 * badge and exit on back. Each test logs in with its own phone number, so no user's saved prefs
 * reach another test.
 */
public class MainActivityTest extends AppTestBase {

    private ActivityController<MainActivity> controller;

    /**
     * A null index leaves the "index" extra out, so the activity chooses its own first tab.
     * pass(0) runs what setup posted before the test looks at the screen.
     */
    private MainActivity start(Integer index) throws Exception {
        Intent intent = new Intent(app, MainActivity.class);
        if (index != null) {
            intent.putExtra("index", index);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        pass(0);
        return controller.get();
    }

    /**
     * Clicks the tab's own view so the widget's listener runs as it would on a user's tap.
     */
    private void clickTab(MainActivity main, int index) {
        main.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        pass(0);
    }

    private String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Takes the next started intent off the queue, so each call checks a different start. Fails if
     * another class was started.
     */
    private String startedPage(MainActivity main, Class<?> expected) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /**
     * The drawable the right icon was created from, which shows what the button will do on this
     * tab.
     */
    private int rightIcon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.right_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchByIndexExtraAndByClick() throws Exception {
        login("13960000001");
        MainActivity main = start(1);
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        assertEquals(1, main.tabHost.getCurrentTab());
        assertEquals("信箱", title(main));

        clickTab(main, 3);
        assertEquals(3, main.tabHost.getCurrentTab());
        assertEquals("我的", title(main));
        // The old tab's fragment is hidden, not removed.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("信箱").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("我的").isHidden());

        // A new intent reaches the running activity. Its index switches the tab without starting
        // another screen.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("index", 0)).pause().resume();
        assertEquals(0, main.tabHost.getCurrentTab());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("过客", title(main));
        // The request is used once: a later resume keeps the user's tab.
        clickTab(main, 2);
        controller.pause().resume();
        assertEquals(2, main.tabHost.getCurrentTab());
    }

    @Test
    public void moreMenuOnTab0OpensAboutForumAndHelp() throws Exception {
        login("13960000002");
        MainActivity main = start(1);
        clickTab(main, 0);
        // Tab 0 shows the more menu on the right button.
        assertEquals(R.drawable.mail_more, rightIcon(main));
        main.rightView2.performClick();
        assertTrue(main.morePopup.isShowing());

        View menu = main.morePopup.getContentView();
        menu.findViewById(R.id.about).performClick();
        assertFalse(main.morePopup.isShowing());
        // Each item closes the menu and opens its page with the user's uid in the url. About and
        // help open in PropsWebActivity, the forum section in WebActivity.
        assertTrue(startedPage(main, PropsWebActivity.class).contains("about.html?uid="));
        menu.findViewById(R.id.guide).performClick();
        assertTrue(startedPage(main, WebActivity.class).contains("section.html?sid=4&uid="));
        menu.findViewById(R.id.help).performClick();
        assertTrue(startedPage(main, PropsWebActivity.class).contains("help.html?uid="));
    }

    @Test
    public void writeLimitDialogWhenTodaysLetterIsWritten() throws Exception {
        String uid = login("13960000003");
        // Today's date in the yyyyMMdd form stored as writeDate marks today's letter as written.
        // The button then shows the limit dialog and opens no writer.
        PrefsUtil.putString(app, uid, "writeDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        MainActivity main = start(1);
        assertEquals(R.drawable.no_write_letter, rightIcon(main));

        main.rightView2.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用心交流才会收到回应，给陌生朋友写信，每天只有一次机会哦！",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void letterTipsShownUntilConfirmedThenReplyOpens() throws Exception {
        login("13960000004");
        MainActivity main = start(1);
        assertEquals(R.drawable.write_letter, rightIcon(main));

        // The first tap shows the tips. Cancel closes them and opens nothing.
        main.rightView2.performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.cancel).performClick();
        assertFalse(tips.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.rightView2.performClick();
        tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.confirm).performClick();
        startedPage(main, ReplyActivity.class);

        // Confirmed once: the next tap writes at once.
        main.rightView2.performClick();
        // The latest dialog is still the confirmed one, so no new tips dialog was shown.
        assertSame(tips, ShadowDialog.getLatestDialog());
        startedPage(main, ReplyActivity.class);
    }

    @Test
    public void guideOverlayWaitsForItsTabAndIsInflatedOnlyUntilSeen() throws Exception {
        login("13960000005");
        MainActivity main = start(1);
        clickTab(main, 0);
        // Letters came in while another tab was shown: the guide waits for its tab.
        main.showGuideTip(1);
        // The guide stays pending until "iknow" is tapped, so it shows each time tab 1 comes back
        // and hides on the other tabs.
        assertTrue(main.letterGuidePending);
        assertEquals(View.GONE, main.letterGuideView.getVisibility());

        clickTab(main, 1);
        assertEquals(View.VISIBLE, main.letterGuideView.getVisibility());
        clickTab(main, 0);
        assertEquals(View.GONE, main.letterGuideView.getVisibility());
        assertTrue(main.letterGuidePending);
        clickTab(main, 1);
        main.letterGuideView.findViewById(R.id.iknow).performClick();
        assertEquals(View.GONE, main.letterGuideView.getVisibility());

        // With guideLetter set to "false", the next start does not inflate the letter guide but
        // does inflate the other guide.
        PrefsUtil.putString(app, "quatenor_static", "guideLetter", "false");
        MainActivity again = start(null);
        assertNull(again.letterGuideView);
        assertTrue(again.quatenorGuideView != null);
    }

    @Test
    public void redBadgeOnTab2ClearedByTapWhichReloadsProps() throws Exception {
        String uid = login("13960000006");
        // showRed in the user's prefs drives the badge on tab 2.
        PrefsUtil.putBoolean(app, uid, "showRed", true);
        MainActivity main = start(2);
        assertEquals(View.VISIBLE, main.redPoint.getVisibility());
        // Tab 2 has no right button.
        assertEquals(View.GONE, main.rightView2.getVisibility());

        clickTab(main, 2);
        assertEquals(View.GONE, main.redPoint.getVisibility());
        assertFalse(PrefsUtil.getBoolean(app, uid, "showRed", true));
        // Only the tap that clears the badge reloads the web view. A second tap on the tab reloads
        // nothing.
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());
        clickTab(main, 2);
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());

        clickTab(main, 0);
        clickTab(main, 2);
        assertEquals(2, main.tabHost.getCurrentTab());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        login("13960000007");
        MainActivity main = start(null);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A press older than two seconds only warns again.
        main.lastBackPressTime -= 2500;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A nonzero value shows that exiting resets tokenExpireAt to 0.
        AppConfig.tokenExpireAt = 1;
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(0, AppConfig.tokenExpireAt);
    }

    @Test
    public void pushRegistrationIdReachesServer() throws Exception {
        String uid = login("13960000008");
        start(null);
        // StubServer keeps its users in a private map keyed by the uid as a long. The user's
        // jpushId field is read through reflection. waitFor allows the registration to arrive
        // later.
        Field users = StubServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(server)).get(Long.parseLong(uid));
        Field jpushId = user.getClass().getDeclaredField("jpushId");
        jpushId.setAccessible(true);
        waitFor(() -> JPushInterface.getRegistrationID(app).equals(jpushId.get(user)));
    }
}
