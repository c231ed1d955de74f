/*
 * Screen for writing a letter, either as a reply or as a new one. When the intent carries letter
 * JSON, it fills the salutation from that letter's signature, restores a draft stored under the
 * letter id, and requests that letter's prop data. Otherwise it restores a draft keyed by the prop
 * id, or by "-1" when there is none. Drafts live in the per-user preference store named by the
 * saved uid, which is also handed to the body's text watcher. After the first window focus, the
 * letter layout is moved up by its height minus the clue view's height.
 */
package com.quatenor.gk.letter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.ArrayUtil;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity {

    String[] hints;
    String letterInfo, propId;
    String letterId;
    String fromName;
    String clueText, clueTitle;
    LinearLayout letterLayout;
    TextView clueView;
    boolean clueVisible;
    EditText clueEdit;
    boolean needsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hints = getResources().getStringArray(R.array.letter_hint);
        TextView headline = (TextView) findViewById(R.id.maohao);
        EditText replyTo = (EditText) findViewById(R.id.reply_to);
        EditText replyContent = (EditText) findViewById(R.id.reply_content);
        EditText replyFrom = (EditText) findViewById(R.id.replyfrom);
        TextView replyDate = (TextView) findViewById(R.id.replydate);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/fzhkaishu.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/FZKTJW.TTF");
        headline.setTypeface(font1);
        replyTo.setTypeface(font1);
        replyContent.setTypeface(font1);
        replyFrom.setTypeface(font1);
        replyDate.setTypeface(font2);

        propId = getIntent().getStringExtra("propId");
        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        String savedText = "";
        // "-1" is the draft key for a new letter without a prop id; a prop letter uses "prop" +
        // propId, so prop 7, for example, reads "prop7".
        String draftKey = "-1";
        // A JSON error in the letter info is printed and skipped, and the screen still opens;
        // savedText stays empty unless it was read before the failure.
        try {

            letterInfo = getIntent().getStringExtra("letterInfo");
            if (!TextUtils.isEmpty(letterInfo)) {
                showTitle(getString(R.string.replyletter));
                JSONObject jsonObject = new JSONObject(letterInfo);
                JSONObject letterContent = new JSONObject(jsonObject.getString("letterContent"));
                // The reply's draft is read under this letter id string.
                letterId = jsonObject.getString("lid");
                fromName = jsonObject.getJSONObject("fromUser").getString("name");

                savedText = PrefsUtil.getString(this, uid, letterId, "");
                // The salutation is a fixed greeting prefix followed by the original letter's
                // "foot" signature.
                replyTo.setText(FontUtil.buildFontSpans(this, "亲爱的" + letterContent.getString("foot")));
                loadReplyData();

            } else {
                if (!TextUtils.isEmpty(propId)) {
                    draftKey = "prop" + propId;
                    savedText = PrefsUtil.getString(this, uid, draftKey, "");
                } else {
                    savedText = PrefsUtil.getString(this, uid, draftKey, "");
                }

                showTitle("给TA写信");
                replyTo.setText("亲爱的过客朋友");
            }
        } catch (JSONException ex) { ex.printStackTrace();}

        replyContent.requestFocus();
        replyContent.postDelayed(new ShowKeyboardRunnable(this, replyContent), 100);
        replyContent.setHint(FontUtil.buildFontSpans(this, ArrayUtil.pick(hints)));
        replyContent.setHintTextColor(ContextCompat.getColor(this, R.color.color_9A9A9A));
        replyContent.setText(FontUtil.buildFontSpans(this, savedText));
        // Puts the cursor at the end of the restored draft.
        replyContent.setSelection(replyContent.length());
        // The watcher is added after the draft text is set, so restoring the draft does not fire
        // it.
        replyContent.addTextChangedListener(new PropTextWatcher(this, replyContent, uid));

        // The signature falls back to the unknown_quatenor string when no name is stored.
        String userName = PrefsUtil.getString(this, "quatenor", "name", getString(R.string.unknown_quatenor));
        replyFrom.setText(FontUtil.buildFontSpans(this, userName));
        replyDate.setText(formatToday());
        // The submit action receives the body, salutation and signature fields; the date is not
        // passed to it.
        setRightAction(R.drawable.content_scan, new SubmitLetterClickListener(this, replyContent, replyTo, userName));

        // This defers the shift until the window first gains focus and the heights are measured;
        // in onCreate both heights would still be 0.
        needsLayout = true;
        letterLayout = (LinearLayout) findViewById(R.id.letter);
        clueView = (TextView) findViewById(R.id.show_clue);
        clueEdit = (EditText) findViewById(R.id.clues);
        clueView.setOnClickListener(new ToggleTranslationListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before the shift, so later focus changes leave the layout where it
        // is.
        if (needsLayout) {
            needsLayout = false;
            // A 1200 px letter layout with an 80 px clue view, for example, gets a translationY of
            // -1120.
            letterLayout.setTranslationY(clueView.getHeight() - letterLayout.getHeight());
        }
    }

    private void loadReplyData() {
        // Requests letter/prop/<letterId> for the letter being answered.
        HttpHelper.get(this, AppConfig.getBaseUrl() + "letter/prop/" + letterId, new LoadReplyDataCallback(this), false);
    }

    private String formatToday() {
        // Today's date as year.month.day separated by dots, in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date());
    }
}
