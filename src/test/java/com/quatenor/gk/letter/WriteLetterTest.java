package com.quatenor.gk.letter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ReplyActivity as the editor of a new letter, and ContentScanActivity's preview. */
public class WriteLetterTest extends AppTestBase {

    /**
     * A fresh editor with no extras, so it is a new letter rather than a reply.
     */
    private ReplyActivity editor() {
        return Robolectric.buildActivity(ReplyActivity.class).setup().get();
    }

    private static String text(ReplyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newLetterShowsHintSignatureDateAndKeepsDraftPerUser() throws Exception {
        login("13909400201");
        // The name stored under "quatenor" becomes the signature.
        PrefsUtil.putString(app, "quatenor", "name", "小林");
        ReplyActivity a = editor();
        assertEquals("给TA写信", text(a, R.id.title_text));
        assertEquals("亲爱的过客朋友", text(a, R.id.reply_to));
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.letter_hint))
                .contains(((EditText) a.findViewById(R.id.reply_content)).getHint().toString()));
        assertEquals("小林", text(a, R.id.replyfrom));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(a, R.id.replydate));

        ((EditText) a.findViewById(R.id.reply_content)).append("写了一半的信");
        // A fresh editor for the same user restores the half-written text.
        assertEquals("写了一半的信", text(editor(), R.id.reply_content));

        login("13909400202");
        // Another user gets an empty editor, because drafts are kept per uid.
        assertEquals("", text(editor(), R.id.reply_content));
    }

    @Test
    public void letterUnder25CharactersIsRefusedElsePreviewed() throws Exception {
        login("13909400203");
        ReplyActivity a = editor();
        EditText content = (EditText) a.findViewById(R.id.reply_content);
        // 24 characters, one short of the minimum.
        content.setText("一二三四五六七八九十一二三四五六七八九十一二三四");
        a.rightView.performClick();
        assertEquals("信件内容不能小于25个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The text is now 25 characters, which is accepted.
        content.append("五");
        a.rightView.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentScanActivity.class.getName(), preview.getComponent().getClassName());
        JSONObject letter = new JSONObject(preview.getStringExtra("content"));
        assertEquals("亲爱的过客朋友", letter.getString("head"));
        assertEquals(content.getText().toString(), letter.getString("body"));
        // With no name saved, the signature falls back to 无名过客.
        assertEquals("无名过客", letter.getString("foot"));
    }

    @Test
    public void previewPagesTheLetterAndTakesTheChosenPaperToTheEnvelope() throws Exception {
        login("13909400204");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            // 40 lines, so the letter needs more than two pages.
            body.append("第").append(i).append("行，写给远方的陌生人。\n");
        }
        JSONObject letter = new JSONObject().put("head", "亲爱的过客朋友").put("body", body).put("foot", "小林");
        Intent intent = new Intent(app, ContentScanActivity.class).putExtra("content", letter.toString());
        ContentScanActivity scan = Robolectric.buildActivity(ContentScanActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        // Paging happens after layout, so time is let pass before the pages are counted.
        pass(500);
        int pages = scan.pageViews.size();
        assertTrue(pages > 2);
        assertEquals(" / " + pages, scan.totalView.getText().toString());
        scan.pager.setCurrentItem(1);
        assertEquals("2", scan.numView.getText().toString());

        scan.templateView.performClick();
        pass(100);
        // Child 2 of the list maps to templateId "1"; the position and the id differ by one.
        scan.templateList.getChildAt(2).performClick();
        assertEquals("1", scan.templateId);
        scan.findViewById(R.id.next).performClick();
        Intent envelope = shadowOf(scan).getNextStartedActivity();
        assertEquals(LetterScanActivity.class.getName(), envelope.getComponent().getClassName());
        assertEquals("1", envelope.getStringExtra("templateId"));
        // The content is passed on unchanged.
        assertEquals(letter.toString(), envelope.getStringExtra("content"));
    }
}
