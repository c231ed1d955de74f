package com.quatenor.gk.letter;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.FragmentTabHost;
import com.quatenor.gk.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 0: the stack of letters from strangers, accepting and rejecting them, the empty box.
 */
public class LetterFragmentTest extends LetterBoxTestBase {
    MainActivity main;
    LetterFragment f;

    /** The main screen with its tab 0 showing a top card whose content has loaded. */
    View startWithCard() throws Exception {
        main = startMain();
        f = (LetterFragment) tab(main, 0);
        // The envelope is enabled only once the card's content has loaded.
        waitFor(() -> f.cardsView.getTopView() != null && f.cardsView.getTopView().findViewById(R.id.letter).isEnabled());
        return f.cardsView.getTopView();
    }

    @Test
    public void cardShowsLetterAndEnvelopeSlides() throws Exception {
        sendLetter("13970010001", "13970010002", "见字如面。");
        View card = startWithCard();
        assertEquals(1, f.cardCount);
        // The sender was made female and given a signature in sendLetter, hence the female colour.
        assertEquals("过客·过客0001", text(card, R.id.author));
        assertEquals("陌生来信", text(card, R.id.lettertype));
        assertEquals("山高水长", text(card, R.id.person_sign));
        assertEquals(ContextCompat.getColor(main, R.color.color_female), ((TextView) card.findViewById(R.id.person_sign)).getCurrentTextColor());
        // onCardShow loaded receive/<rid>; the footer and date follow once the body is laid out
        pass(100);
        assertEquals("你好：", text(card, R.id.to));
        assertEquals("见字如面。", text(card, R.id.content));
        assertEquals("远方的人", text(card, R.id.from));
        // The letter was sent during this test, so its date is today in yyyy.MM.dd form.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(card, R.id.date));

        View envelope = card.findViewById(R.id.letter);
        assertTrue(envelope.getHeight() > 0);
        envelope.performClick();
        pass(1000);
        // The first tap slides the envelope down half its height and the second slides it back.
        // pass(1000) lets each animation end.
        assertEquals(envelope.getHeight() / 2, envelope.getTranslationY(), 0);
        envelope.performClick();
        pass(1000);
        assertEquals(0, envelope.getTranslationY(), 0);
    }

    @Test
    public void fetchAcceptsAndOpensReader() throws Exception {
        long lid = sendLetter("13970020001", "13970020002", "收下吧。");
        View card = startWithCard();
        f.fetchButton.performClick();
        // needsRefresh is set once the letter is accepted, so the mailbox tab reloads.
        waitFor(() -> main.needsRefresh);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadLetterActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(lid, read.getLongExtra("lid", 0));
        pass(1000);
        // An accepted card leaves to the right, a rejected one to the left.
        assertTrue(card.getTranslationX() > 0);
        assertNull(f.cardsView.getTopView());
        assertEquals(View.VISIBLE, f.emptyLayout.getVisibility());
        assertEquals(lid, call("GET", "letter", null).getJSONArray("result").getJSONObject(0).getLong("lid"));
    }

    @Test
    public void discardAsksThenRejects() throws Exception {
        sendLetter("13970030001", "13970030002", "不要也罢。");
        View card = startWithCard();
        f.discardButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认要拒收此信件吗？", text(dialog.findViewById(android.R.id.content), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_negative).performClick();
        // Cancelling keeps the card on top.
        assertEquals(card, f.cardsView.getTopView());

        f.discardButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> "已拒收".equals(ShadowToast.getTextOfLatestToast()));
        pass(1000);
        assertTrue(card.getTranslationX() < 0);
        // A rejected letter is in neither the waiting list nor the mailbox.
        assertEquals(0, call("GET", "receive", null).getJSONArray("result").length());
        assertEquals(0, call("GET", "letter", null).getJSONArray("result").length());
    }

    @Test
    public void emptyBoxShowsTipsAndFlicksUp() throws Exception {
        login("13970040001");
        main = startMain();
        f = (LetterFragment) tab(main, 0);
        TextView tips = f.tipsText;
        waitFor(() -> tips.getText().toString().equals("信箱空空如也，给陌生的过客写一封信吧"));
        assertEquals(View.VISIBLE, f.emptyLayout.getVisibility());
        assertEquals(View.GONE, f.bottomLayout.getVisibility());

        // Tapping the box asks for the tips again.
        sendLetter("13970040001", "13970040002", "在路上。");
        // sendLetter ended logged in as the receiver, so this logs back in as the sender.
        login("13970040001");
        f.emptyView.performClick();
        // The tips count the sender's letters still on their way.
        waitFor(() -> tips.getText().toString().equals("你有1封信正在路上，耐心等待回音吧"));

        // A quick flick upwards sends the box off the top.
        long t = SystemClock.uptimeMillis();
        f.emptyView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        f.emptyView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 250, 0));
        f.emptyView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
        pass(1000);
        assertEquals(-f.emptyView.getHeight(), f.emptyView.getTranslationY(), 0);
    }

    @Test
    public void refreshesAtMostEvery30Seconds() throws Exception {
        sendLetter("13970050001", "13970050002", "第一封。");
        startWithCard();
        sendLetter("13970050001", "13970050002", "第二封。");
        // 29 s is inside the 30 s window, so the resume loads nothing and leaves lastRefreshTime
        // as it was.
        AppConfig.lastRefreshTime = System.currentTimeMillis() - 29000;
        long before = AppConfig.lastRefreshTime;
        controller.pause().resume();
        // A server round trip gives any request made on resume time to answer before the checks.
        call("GET", "tips", null);
        assertEquals(before, AppConfig.lastRefreshTime);
        assertEquals(1, f.cardCount);

        // Shown again after more than 30 s: the list is loaded anew.
        AppConfig.lastRefreshTime = System.currentTimeMillis() - 31000;
        LetterFragment2 box = showMailbox(main);
        waitFor(() -> box.emptyView.getVisibility() == View.VISIBLE);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        waitFor(() -> f.cardCount == 2 && f.cardsView.getTopView().findViewById(R.id.letter).isEnabled());
    }

    @Test
    public void forumLinkIslandAndGuideOnce() throws Exception {
        sendLetter("13970060001", "13970060002", "看看论坛。");
        startWithCard();
        assertEquals("https://www.letterbox.example/island.html", shadowOf(f.islandWebView).getLastLoadedUrl());
        f.toIslandText.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("bbs.letterbox.example"));

        // The guide shows once. Its flag is stored as "false", so the next start does not inflate
        // it.
        assertEquals(View.VISIBLE, main.quatenorGuideView.getVisibility());
        assertEquals("false", PrefsUtil.getString(main, "quatenor_static", "guideQuatenor", ""));
        startWithCard();
        assertNull(main.quatenorGuideView);
    }
}
