package com.quatenor.gk.letter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.FragmentTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 1: the accepted letters as cards in a pager.
 */
public class MailboxTest extends LetterBoxTestBase {

    @Test
    public void oneCardPerLetter() throws Exception {
        // The oldest letter comes from a sender who is then made male, so the last card belongs to
        // a man.
        mailbox("13970110003", "13970110002", "更早一封。");
        login("13970110003");
        call("POST", "user/profile/fix", params("gender", "0"));
        long[] lids = mailbox("13970110001", "13970110002", "第一封。", "第二封。");
        LetterFragment2 f = showMailbox(startMain());
        // One indicator dot per card.
        waitFor(() -> f.letterViews.size() == 3);
        assertEquals(3, f.indicatorLayout.getChildCount());
        assertEquals(View.GONE, f.emptyView.getVisibility());
        View card = f.letterViews.get(0);
        // Newest first: the first card holds the second letter sent.
        assertEquals(lids[1], card.getTag());
        assertEquals("过客·过客0001", text(card, R.id.author));
        assertEquals("陌生来信", text(card, R.id.lettertype));
        assertEquals("山高水长", text(card, R.id.person_sign));
        assertEquals(ContextCompat.getColor(card.getContext(), R.color.color_female), ((TextView) card.findViewById(R.id.person_sign)).getCurrentTextColor());
        // Each card keeps its own sender's colour, though the man's card was drawn last.
        assertEquals(ContextCompat.getColor(card.getContext(), R.color.color_female), fateColor(card));
        assertEquals(ContextCompat.getColor(card.getContext(), R.color.color_male), fateColor(f.letterViews.get(2)));
        assertEquals(View.GONE, card.findViewById(R.id.replied).getVisibility());
        assertTrue(card.findViewById(R.id.letter).getBackground() instanceof LayerDrawable);
        assertTrue(card.findViewById(R.id.letter).getWidth() > 0);
    }

    /**
     * The fate_layout background is a GradientDrawable filled with the sender's colour.
     */
    static int fateColor(View card) {
        return ((GradientDrawable) card.findViewById(R.id.fate_layout).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void emptyThenReloadsOnlyWhenFlagged() throws Exception {
        login("13970120002");
        MainActivity main = startMain();
        LetterFragment2 f = showMailbox(main);
        waitFor(() -> f.emptyView.getVisibility() == View.VISIBLE);

        // A letter accepted while the box shows empty does not appear when tabs are only switched.
        mailbox("13970120001", "13970120002", "新来的。");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
        pass(100);
        // A server round trip gives any reload time to answer.
        call("GET", "tips", null);
        assertEquals(0, f.letterViews.size());

        // Only needsRefresh makes the return to tab 1 reload, and the reload clears it.
        main.needsRefresh = true;
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
        waitFor(() -> f.letterViews.size() == 1);
        assertEquals(View.GONE, f.emptyView.getVisibility());
        assertFalse(main.needsRefresh);
    }

    /**
     * A single-pointer event at x 100, stamped now.
     */
    void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @Test
    public void tapOpensReaderForResult() throws Exception {
        long[] lids = mailbox("13970130001", "13970130002", "第一封。", "第二封。");
        MainActivity main = startMain();
        LetterFragment2 f = showMailbox(main);
        waitFor(() -> f.letterViews.size() == 2);
        View envelope = f.letterViews.get(1).findViewById(R.id.letter);
        // A down and up at the same place is a tap.
        touch(envelope, MotionEvent.ACTION_DOWN, 200);
        touch(envelope, MotionEvent.ACTION_UP, 200);
        ShadowActivity.IntentForResult read = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReadLetterActivity.class.getName(), read.intent.getComponent().getClassName());
        // Card 1 is the older letter.
        assertEquals(lids[0], read.intent.getLongExtra("lid", 0));
        assertEquals(1, read.intent.getIntExtra("position", -1));
        // Only the low 16 bits are compared, since a fragment's request code carries the
        // fragment's index in the bits above them.
        assertEquals(100, read.requestCode & 0xffff);

        // The reader deleted it: the card goes.
        shadowOf(main).receiveResult(read.intent, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        assertEquals(1, f.letterViews.size());
        assertEquals(lids[1], f.letterViews.get(0).getTag());
    }

    @Test
    public void longPressDragConfirmDeletes() throws Exception {
        long[] lids = mailbox("13970140001", "13970140002", "第一封。", "第二封。");
        // A draft is saved in the user's prefs under the letter's lid. Deleting the letter clears
        // it.
        PrefsUtil.putString(app, PrefsUtil.getString(app, "quatenor", "uid", ""), "" + lids[1], "草稿");
        MainActivity main = startMain();
        LetterFragment2 f = showMailbox(main);
        waitFor(() -> f.letterViews.size() == 2);
        View envelope = f.letterViews.get(0).findViewById(R.id.letter);
        // A swipe that the pager takes over ends in a cancel, which is no long press.
        touch(envelope, MotionEvent.ACTION_DOWN, 200);
        touch(envelope, MotionEvent.ACTION_CANCEL, 200);
        pass(600);
        assertEquals(View.GONE, f.deleteButton.getVisibility());
        touch(envelope, MotionEvent.ACTION_DOWN, 200);
        // Holding for 600 ms is a long press and shows the delete button.
        pass(600);
        assertEquals(View.VISIBLE, f.deleteButton.getVisibility());
        // Dragging 200 px down onto the button and releasing asks for confirmation.
        touch(envelope, MotionEvent.ACTION_MOVE, 400);
        touch(envelope, MotionEvent.ACTION_UP, 400);
        assertEquals("确定删除这封信？", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.dialog_message));
        // Cancelling hides the button and keeps both cards.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertEquals(View.GONE, f.deleteButton.getVisibility());
        assertEquals(2, f.letterViews.size());

        touch(envelope, MotionEvent.ACTION_DOWN, 200);
        pass(600);
        touch(envelope, MotionEvent.ACTION_MOVE, 400);
        touch(envelope, MotionEvent.ACTION_UP, 400);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> f.letterViews.size() == 1);
        assertEquals(1, f.indicatorLayout.getChildCount());
        assertEquals(1, call("GET", "letter", null).getJSONArray("result").length());
        assertEquals("", PrefsUtil.getString(app, PrefsUtil.getString(app, "quatenor", "uid", ""), "" + lids[1], ""));
    }

    @Test
    public void replyMarksCardReplied() throws Exception {
        long[] lids = mailbox("13970150001", "13970150002", "盼回信。");
        MainActivity main = startMain();
        LetterFragment2 f = showMailbox(main);
        waitFor(() -> f.letterViews.size() == 1);
        View envelope = f.letterViews.get(0).findViewById(R.id.letter);
        touch(envelope, MotionEvent.ACTION_DOWN, 200);
        touch(envelope, MotionEvent.ACTION_UP, 200);

        // The reply goes out from the envelope screen with a stamp picked.
        Intent reply = new Intent().putExtra("content", "{\"head\":\"你好\",\"body\":\"回信。\",\"foot\":\"我\"}")
                .putExtra("templateId", "0").putExtra("lid", "" + lids[0]).putExtra("fromUser", "过客0001");
        LetterScanActivity scan = Robolectric.buildActivity(LetterScanActivity.class, reply).setup().get();
        // Tapping the stamp starts a picker. Its result carries the chosen stampId.
        scan.stampView.performClick();
        String sid = call("GET", "stamp/new", null).getJSONArray("result").getJSONObject(0).getString("sid");
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("stampId", sid));
        scan.deliverView.performClick();
        // showReplied is set once the reply is delivered. The next resume marks the card and
        // clears the flag.
        waitFor(() -> main.showReplied);

        controller.pause().resume();
        assertEquals(View.VISIBLE, f.letterViews.get(0).findViewById(R.id.replied).getVisibility());
        assertFalse(main.showReplied);
        // The server marks it too, so a reload keeps the badge.
        main.needsRefresh = true;
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
        waitFor(() -> !main.needsRefresh);
        assertEquals(View.VISIBLE, f.letterViews.get(0).findViewById(R.id.replied).getVisibility());
    }
}
