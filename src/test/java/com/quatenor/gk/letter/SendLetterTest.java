package com.quatenor.gk.letter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.user.NewStampsActivity;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preview, envelope, stamp and send (LetterScanActivity, NewStampsActivity's return mode, DeliverSuccessActivity). */
public class SendLetterTest extends AppTestBase {
    /**
     * This is longer than the 25-character minimum the editor enforces.
     */
    static final String TEXT = "这是一封写给陌生过客的信，希望你今天过得开心，窗外的天气也很好。";

    /** Starts the screen another one opened, as the app would. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The window is also given focus, as a screen shown on a device would have.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The writer's main screen (SendLetterCallback reaches it through AppConfig.mainActivity), on the letter tab. */
    private MainActivity main(String uid) {
        // Marks the letter tips as seen for this user, so they do not come between the clicks
        // below.
        PrefsUtil.putString(app, uid, "showLetterTips", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        return main;
    }

    /** Writes the text, goes through preview and envelope, picks a stamp of the row and sends. */
    private DeliverSuccessActivity send(ReplyActivity editor, String envelopeKind, int stampRow, boolean keepDraft)
            throws Exception {
        ((EditText) editor.findViewById(R.id.reply_content)).setText(TEXT);
        editor.rightView.performClick();
        ContentScanActivity scan = next(editor, ContentScanActivity.class);
        scan.findViewById(R.id.next).performClick();
        LetterScanActivity envelope = next(scan, LetterScanActivity.class);
        // The envelope names the kind of letter: new, reply or prop.
        assertEquals(envelopeKind, envelope.letterTypeView.getText().toString());
        // Delivering before a stamp is chosen starts nothing.
        envelope.deliverView.performClick();
        assertNull(shadowOf(envelope).getNextStartedActivity());

        envelope.stampView.performClick();
        NewStampsActivity stamps = next(envelope, NewStampsActivity.class);
        // The stamp counts arrive from the server, so the test waits for a non-zero count before
        // picking a row.
        waitFor(() -> !text(stamps, R.id.normal_count).equals("0"));
        stamps.findViewById(stampRow).performClick();
        assertTrue(stamps.isFinishing());
        // The stamps screen's result is handed to the envelope by hand.
        shadowOf(envelope).receiveResult(stamps.getIntent(),
                shadowOf(stamps).getResultCode(), shadowOf(stamps).getResultIntent());
        // keepDraft decides whether the draft survives the send.
        envelope.checkBox.setChecked(keepDraft);
        envelope.deliverView.performClick();
        // The button stays disabled while the request runs, so the letter cannot be sent twice.
        assertFalse(envelope.deliverView.isEnabled());
        // peek leaves the intent in place, so next() can still take it.
        waitFor(() -> shadowOf(envelope).peekNextStartedActivity() != null);
        return next(envelope, DeliverSuccessActivity.class);
    }

    @Test
    public void newLetterIsSentOncePerDayToAnotherUser() throws Exception {
        login("13909400102");
        String uid = login("13909400101");
        MainActivity main = main(uid);
        main.rightView2.performClick();
        ReplyActivity editor = next(main, ReplyActivity.class);
        DeliverSuccessActivity done = send(editor, "陌生信", R.id.instantLayout, false);
        assertEquals("信已投递，它会寄到一位陌生过客的信箱", text(done, R.id.message));
        // A new letter's draft is kept under "-1". With keepDraft false it is cleared after
        // sending.
        assertEquals("", PrefsUtil.getString(app, uid, "-1", ""));
        // writeDate records today, and main then refuses a second new letter on the same day.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), PrefsUtil.getString(app, uid, "writeDate", ""));
        assertFalse(main.canWriteLetter);

        main.rightView2.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("用心交流才会收到回应，给陌生朋友写信，每天只有一次机会哦！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

        login("13909400102");
        JSONObject letter = call("GET", "receive", null).getJSONArray("result").getJSONObject(0).getJSONObject("receiveData");
        assertEquals(uid, letter.getJSONObject("fromUser").getString("uid"));
        // The instant stamp row gave stamp level 2.
        assertEquals(2, letter.getJSONObject("stampStyle").getInt("stampLevel"));
        // No paper was picked in the preview, so templateId -1 is sent.
        assertEquals(-1, letter.getInt("templateId"));
    }

    /** As the receiver: accepts the first letter waiting in "receive" and returns it as the reader holds it. */
    private JSONObject accept() throws Exception {
        // Takes the first waiting entry; action 1 accepts it.
        JSONObject waiting = call("GET", "receive", null).getJSONArray("result").getJSONObject(0);
        call("POST", "receive/" + waiting.getInt("rid"), params("action", "1"));
        return call("GET", "letter/" + waiting.getJSONObject("receiveData").getLong("lid"), null).getJSONObject("result");
    }

    @Test
    public void replyKeepsItsDraftReachesTheFirstWriterAndMarksTheMailbox() throws Exception {
        String b = login("13909400112");
        login("13909400111");
        String content = new JSONObject().put("head", "你好").put("body", TEXT).put("foot", "阿甲").toString();
        String sid = call("GET", "stamp/new", null).getJSONArray("result").getJSONObject(0).getString("sid");
        // The first letter goes straight through the API, so only the reply passes through the
        // screens.
        call("POST", "letter", params("content", content, "stampId", sid, "templateId", "0"));
        login("13909400112");
        JSONObject letter = accept();

        MainActivity main = main(b);
        Intent intent = new Intent(app, ReplyActivity.class).putExtra("letterInfo", letter.toString());
        ReplyActivity editor = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        assertEquals("回信", text(editor, R.id.title_text));
        assertEquals("亲爱的阿甲", text(editor, R.id.reply_to));
        // keepDraft is true here, so the reply text is still there in a new editor for the same
        // letter, as checked below.
        DeliverSuccessActivity done = send(editor, "回信给过客0111", R.id.normalLayout, true);
        assertEquals("回信已投递，TA很快就会收到", text(done, R.id.message));
        assertTrue(main.showReplied);
        // A reply leaves the daily new letter unused, and writeDate stays empty.
        assertTrue(main.canWriteLetter);
        assertEquals("", PrefsUtil.getString(app, b, "writeDate", ""));
        assertEquals(TEXT, text(Robolectric.buildActivity(ReplyActivity.class, intent).setup().get(), R.id.reply_content));

        login("13909400111");
        JSONObject reply = call("GET", "receive", null).getJSONArray("result").getJSONObject(0).getJSONObject("receiveData");
        assertEquals("回信", reply.getString("letterTypeName"));
        assertEquals(b, reply.getJSONObject("fromUser").getString("uid"));
    }

    @Test
    public void propLetterIsSentToItsAddresseeWhoSeesTheClue() throws Exception {
        String b = login("13909400122");
        String a = login("13909400121");
        // Gives the writer prop 2, the one the intent below names.
        call("POST", "prop/2", null);
        main(a);
        // A prop letter names its addressee's uid instead of a letter to reply to.
        Intent intent = new Intent(app, ReplyActivity.class).putExtra("propId", "2").putExtra("toUidUUID", b);
        DeliverSuccessActivity done = send(Robolectric.buildActivity(ReplyActivity.class, intent).setup().get(),
                "道具信", R.id.fastLayout, false);
        assertEquals("道具信已投递，TA很快就会收到", text(done, R.id.message));
        assertEquals("", PrefsUtil.getString(app, a, "writeDate", ""));

        login("13909400122");
        intent = new Intent(app, ReplyActivity.class).putExtra("letterInfo", accept().toString());
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        waitFor(() -> reply.letterLayout.getVisibility() == View.VISIBLE);
        assertEquals("查看线索", reply.clueView.getText().toString());
        String clue = reply.clueEdit.getText().toString();
        assertTrue(clue, clue.startsWith("写信的是"));
        reply.clueEdit.setText("改掉线索");
        // The clue field ignores edits.
        assertEquals(clue, reply.clueEdit.getText().toString());
        reply.clueView.performClick();
        assertTrue(reply.clueVisible);
        reply.clueView.performClick();
        assertFalse(reply.clueVisible);
    }

    @Test
    public void failedSendEnablesTheButtonAgain() throws Exception {
        login("13909400131");
        String sid = call("GET", "stamp/new", null).getJSONArray("result").getJSONObject(0).getString("sid");
        String content = new JSONObject().put("head", "你好").put("body", TEXT).put("foot", "阿乙").toString();
        // Starts at the envelope directly with a stamp result injected, so neither the editor nor
        // the stamps screen is involved.
        Intent intent = new Intent(app, LetterScanActivity.class).putExtra("content", content).putExtra("templateId", "-1");
        LetterScanActivity envelope = Robolectric.buildActivity(LetterScanActivity.class, intent).setup().get();
        envelope.stampView.performClick();
        shadowOf(envelope).receiveResult(shadowOf(envelope).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("stampId", sid).putExtra("time", 8));
        assertEquals("8小时后送达", envelope.stampView.getText().toString());
        // Points the API at port 1 on localhost, where nothing listens, so the send fails.
        System.setProperty("gk.api", "http://127.0.0.1:1/");
        envelope.deliverView.performClick();
        // After the failure the button is enabled again and no success screen opens.
        waitFor(() -> envelope.deliverView.isEnabled());
        assertNull(shadowOf(envelope).getNextStartedActivity());
    }
}
