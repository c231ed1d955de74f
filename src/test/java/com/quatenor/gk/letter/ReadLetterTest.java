package com.quatenor.gk.letter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The letter reader: the letter paged onto ruled paper, and its menu.
 */
public class ReadLetterTest extends LetterBoxTestBase {
    /**
     * The reader opened last by open(); menu() acts on this one.
     */
    ReadLetterActivity reader;

    /**
     * Opens the reader for a letter and waits until it holds the given number of pages. Position 1
     * is passed in so that deleting can hand it back.
     */
    ReadLetterActivity open(long lid, int pages) throws Exception {
        reader = Robolectric.buildActivity(ReadLetterActivity.class,
                new Intent().putExtra("lid", lid).putExtra("position", 1)).setup().get();
        // The page list fills after setup() returns, so its size is polled rather than read at
        // once.
        waitFor(() -> reader.pageViews.size() == pages);
        pass(100);
        return reader;
    }

    /** Taps a menu entry. */
    Dialog menu(int entry) {
        // The right title button opens the menu. The entry is clicked in that dialog, and the
        // latest dialog after the click is returned: a follow-up dialog, or the menu if none
        // opened.
        reader.rightView.performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pagesTheLetter() throws Exception {
        StringBuilder body = new StringBuilder("第1行");
        for (int i = 2; i <= 20; i++) {
            body.append("\n第").append(i).append("行");
        }
        long lid = mailbox("13970210001", "13970210002", body.toString())[0];
        open(lid, 2);
        View first = reader.pageViews.get(0), second = reader.pageViews.get(1);
        assertEquals("你好：", text(first, R.id.to));
        assertTrue(text(first, R.id.content).startsWith("\u3000\u3000第1行\n"));
        // The sender's name shows only on the last page.
        assertEquals("", text(first, R.id.from));
        assertTrue(text(second, R.id.content).startsWith("\u3000\u3000第15行\n"));
        assertEquals("远方的人", text(second, R.id.from));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(second, R.id.date));
        // templateId 2: the dark paper with white text
        assertEquals(R.drawable.letter_xingkong, shadowOf(first.findViewById(R.id.letter).getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((TextView) second.findViewById(R.id.content)).getCurrentTextColor());
        assertEquals(" / 2", reader.totalView.getText().toString());
        reader.pager.setCurrentItem(1);
        assertEquals("2", reader.numView.getText().toString());

        // Without paragraph indents the body is shown as written.
        PrefsUtil.putBoolean(app, PrefsUtil.getString(app, "quatenor", "uid", ""), "paragraph", false);
        open(lid, 2);
        assertTrue(text(reader.pageViews.get(0), R.id.content).startsWith("第1行\n"));
    }

    @Test
    public void replyShowsTipsOnceThenOpensReply() throws Exception {
        long lid = mailbox("13970220001", "13970220002", "请回信。")[0];
        open(lid, 1);
        menu(R.id.reply).findViewById(R.id.confirm).performClick();
        Intent reply = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(lid, new org.json.JSONObject(reply.getStringExtra("letterInfo")).getLong("lid"));

        // The tips are not shown a second time: the menu entry opens the reply screen straight
        // away.
        Dialog menu = menu(R.id.reply);
        assertFalse(menu.isShowing());
        assertEquals(ReplyActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteReturnsPosition() throws Exception {
        long lid = mailbox("13970230001", "13970230002", "删掉吧。")[0];
        String uid = PrefsUtil.getString(app, "quatenor", "uid", "");
        // A draft is stored under the letter id, and deleting the letter must clear it.
        PrefsUtil.putString(app, uid, "" + lid, "草稿");
        open(lid, 1);
        Dialog confirm = menu(R.id.delete);
        assertEquals("确定删除这封信？", text(confirm.findViewById(android.R.id.content), R.id.dialog_message));
        confirm.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        // The position extra given in open() comes back in the result.
        assertEquals(1, shadowOf(reader).getResultIntent().getIntExtra("position", -1));
        assertEquals("", PrefsUtil.getString(app, uid, "" + lid, ""));
        assertEquals("信件不存在", call("GET", "letter/" + lid, null).getString("message"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reportAndCancel() throws Exception {
        long lid = mailbox("13970240001", "13970240002", "举报我。")[0];
        open(lid, 1);
        // Cancel closes the menu and does nothing else.
        assertFalse(menu(R.id.cancel).isShowing());
        menu(R.id.inform).findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // StubServer keeps reports in a private field, so reflection reads the last one filed.
        Field reports = StubServer.class.getDeclaredField("reports");
        reports.setAccessible(true);
        List<Map<String, Object>> list = (List<Map<String, Object>>) reports.get(server);
        assertEquals("" + lid, list.get(list.size() - 1).get("reportId"));
    }
}
