/*
 * Shows one letter for reading as pages in a ViewPager. onCreate sets up the pager, then requests
 * the letter by the id from the intent. parseLetter stores the JSON and adds the first page
 * through addLetterPage, which lays out each page on a line grid derived from the pager height.
 * addLetterPage reads letterJson, so parseLetter has to run before any page is added. The more
 * menu and the report, delete and tips dialogs hand their dialog to small listener classes for
 * each button.
 */
package com.quatenor.gk.letter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadLetterActivity extends BaseActivity {

    ViewPager pager;
    TextView numView, totalView;
    /**
     * Holds the pages in order as addLetterPage creates them; totalView shows the size of this
     * list.
     */
    List<View> pageViews;
    private PagerAdapter pagerAdapter;
    /**
     * Indexed by templateId + 1 in addLetterPage, so valid template ids run from -1 to 2; index 3
     * is the only background drawn with white text.
     */
    int[] letterBackgrounds = {R.drawable.letter_paper, R.drawable.letter_miaomiao, R.drawable.letter_momei, R.drawable.letter_xingkong};
    /**
     * Raw JSON of the loaded letter, which addLetterPage parses again for every page.
     */
    String letterJson;
    long letterId;
    /**
     * The letter's index in the caller's list, taken from the intent with a default of 0.
     */
    int position;

    @Override
    protected int getLayoutId() { return R.layout.activity_read_letter;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTitle(getString(R.string.readletter));
        setRightAction(R.drawable.menu, new ReadBackClickListener(this));

        pager = (ViewPager) findViewById(R.id.pager);
        numView = (TextView) findViewById(R.id.num);
        totalView = (TextView) findViewById(R.id.total);
        // The pager and pageViews are created before the request goes out, so they exist when
        // pages are added.
        setupPager();

        position = getIntent().getIntExtra("position", 0);
        // letterId defaults to 0 when the intent has no "lid", and the request is sent anyway.
        letterId = getIntent().getLongExtra("lid", 0);

        loadLetter(letterId);
    }

    private void setupPager() {
        pageViews = new ArrayList<View>();
        pagerAdapter = new LetterPagerAdapter2(this);
        pager.setAdapter(pagerAdapter);
        // Keeps up to 100 pages on each side of the current one attached to the pager instead of
        // detaching them while paging.
        pager.setOffscreenPageLimit(100);
        pager.addOnPageChangeListener(new PageIndicatorListener(this));
    }

    final void showMoreMenu() {
        final View moreView = getLayoutInflater().inflate(R.layout.letter_menu, null);
        final AlertDialog menuDialog = new AlertDialog.Builder(this).create();

        final Window window = menuDialog.getWindow();
        // An empty ColorDrawable is transparent, so only the menu layout's own background shows,
        // and BOTTOM gravity pins the menu to the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setGravity(Gravity.BOTTOM);
        menuDialog.show();
        // The content is set after show(), because an AlertDialog installs its default content
        // when first shown and would replace a view set earlier.
        menuDialog.setContentView(moreView);
        moreView.findViewById(R.id.reply).setOnClickListener(new TipsConfirmListener(this, menuDialog));
        moreView.findViewById(R.id.delete).setOnClickListener(new DialogShareListener(this, menuDialog));
        moreView.findViewById(R.id.inform).setOnClickListener(new DialogReportListener(this, menuDialog));
        moreView.findViewById(R.id.cancel).setOnClickListener(new DialogCloseListener(this, menuDialog));
    }

    final void showTipsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View messageView = getLayoutInflater().inflate(R.layout.letter_tips, null);
        builder.setView(messageView);
        // The back key and outside touches cannot close this dialog, so its two button views are
        // the way out.
        builder.setCancelable(false);
        final AlertDialog tipsDialog = builder.create();
        final TextView confirm = (TextView) messageView.findViewById(R.id.confirm);
        final TextView close  = (TextView) messageView.findViewById(R.id.cancel);
        close.setOnClickListener(new DialogCancelListener2(this, tipsDialog));
        confirm.setOnClickListener(new TipsDismissNavigateListener(this, tipsDialog));
        tipsDialog.show();
    }

    private void loadLetter(long lid) {
        // The URL is the base URL plus "letter/" plus the id; for example, id 42 gives
        // ".../letter/42".
        final String url = AppConfig.getBaseUrl() + "letter/" + lid;
        HttpHelper.get(this, url, new LoadDetailCallback(this), false);
    }

    /**
     * Stores the letter JSON for later pages, then pulls the body out of letterContent, which is a
     * JSON string nested inside the letter and so is parsed a second time. The body is indented
     * when the user's "paragraph" preference is on, which is the default, and is passed on as the
     * first page. On a JSON error the trace is printed and no page is added.
     */
    void parseLetter(JSONObject letterInfo) {

        letterJson = letterInfo.toString();
        try {
            JSONObject letterContent = new JSONObject(letterInfo.getString("letterContent"));
            String realContent = letterContent.getString("body");
            String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
            if (PrefsUtil.getBoolean(this, uid, "paragraph", true)) realContent = FontUtil.indentParagraph(realContent);
            addLetterPage(realContent);

        } catch (JSONException ex) { ex.printStackTrace();}
    }

    /**
     * Builds one page from letterJson and appends it to the pager. realContent chooses the page
     * kind: body text gets the salutation on the first page only, and layout of the signature and
     * date is left to FootLayoutRunnable. Any JSON error is printed and leaves the page list as
     * far as it got.
     */
    void addLetterPage(String realContent) {
        try {
            JSONObject letterInfo = new JSONObject(letterJson);
            JSONObject letterContent = new JSONObject(letterInfo.getString("letterContent"));
            View letterView = getLayoutInflater().inflate(R.layout.read_letter_item, null);
            TextView toContent = (TextView) letterView.findViewById(R.id.to);
            TextView middleContent = (TextView) letterView.findViewById(R.id.content);
            TextView fromContent = (TextView) letterView.findViewById(R.id.from);
            TextView dateView = (TextView) letterView.findViewById(R.id.date);
            // The template id is shifted by one to index letterBackgrounds; template 0, for
            // example, uses index 1.
            setPageBackground(letterView, letterInfo.getInt("templateId") + 1);
            Typeface kaishu = Typeface.createFromAsset(getAssets(), "fonts/fzhkaishu.ttf");
            Typeface dateFont = Typeface.createFromAsset(getAssets(), "fonts/FZKTJW.TTF");
            toContent.setTypeface(kaishu);
            middleContent.setTypeface(kaishu);
            fromContent.setTypeface(kaishu);
            dateView.setTypeface(dateFont);
            pageViews.add(letterView);
            // The adapter is told right after the add so the new page appears; with three pages,
            // totalView then reads " / 3".
            pagerAdapter.notifyDataSetChanged();
            totalView.setText(" / " + pageViews.size());

            // One line slot is 6.235% of the pager height, so a 1600 px pager gives 99.76 px; at
            // height 0, before layout, every slot is 0. Each margin below centres a text line in a
            // slot, using (lineHeight - textLineHeight) / 2 from the top.
            double lineHeight = pager.getHeight() * 0.06235;
            // null adds a page with only the date, "" a page with the signature and the date
            if (realContent == null) {
                RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dateParams.setMargins(0, (int)((lineHeight - dateView.getLineHeight()) / 2), 0, 0);
                dateView.setLayoutParams(dateParams);
                // The date is the first ten characters of createTime with dashes turned into dots,
                // so createTime needs at least ten characters.
                dateView.setText(letterInfo.getString("createTime").substring(0, 10).replace("-", "."));
            } else if (realContent == "") {
                RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                signParams.setMargins(0, (int)((lineHeight - fromContent.getLineHeight()) / 2), 0, 0);
                fromContent.setLayoutParams(signParams);
                fromContent.setText(FontUtil.buildFontSpans(ReadLetterActivity.this, letterContent.getString("foot")));

                RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The date sits one full slot below the signature: the same centring offset plus
                // lineHeight.
                dateParams.setMargins(0, (int)((lineHeight - dateView.getLineHeight()) / 2 + lineHeight), 0, 0);
                dateView.setLayoutParams(dateParams);
                dateView.setText(letterInfo.getString("createTime").substring(0, 10).replace("-", "."));
            } else {
                // Only the first page carries the salutation with a full-width colon, so its body
                // starts one slot lower and holds 14 lines instead of 15.
                if (pageViews.size() == 1) {
                    RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headlineParams.setMargins(0, (int)((lineHeight - toContent.getLineHeight()) / 2), 0, 0);
                    toContent.setLayoutParams(headlineParams);
                    toContent.setText(FontUtil.buildFontSpans(ReadLetterActivity.this, letterContent.getString("head") + "："));
                    middleContent.setMaxLines(14);

                    RelativeLayout.LayoutParams paraphParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paraphParams.setMargins(0, (int)((lineHeight - middleContent.getLineHeight()) / 2 + lineHeight), 0, 0);
                    middleContent.setLayoutParams(paraphParams);
                } else {
                    middleContent.setMaxLines(15);

                    RelativeLayout.LayoutParams paraphParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paraphParams.setMargins(0, (int)((lineHeight - middleContent.getLineHeight()) / 2), 0, 0);
                    middleContent.setLayoutParams(paraphParams);
                }

                // The spacing multiplier stretches each body line to exactly one slot; for
                // example, 99.76 / 50 ≈ 2.0 for a 50 px text line.
                middleContent.setLineSpacing(0, (float)(lineHeight / middleContent.getLineHeight()));
                middleContent.setText(FontUtil.buildFontSpans(ReadLetterActivity.this, realContent));
                // Posted so that it runs after middleContent has been laid out and its lines are
                // measured; it receives the body text, slot height, signature and date views, and
                // both JSON objects.
                middleContent.post(new FootLayoutRunnable(this, middleContent, lineHeight, fromContent, letterContent, dateView, letterInfo, realContent));
            }
        } catch (JSONException ex) { ex.printStackTrace();}
    }

    /**
     * Sets the page background from letterBackgrounds using the already-shifted index, and colours
     * all four text views white for index 3 and color_363636 for the rest. Any index outside 0..3
     * throws ArrayIndexOutOfBoundsException.
     */
    private void setPageBackground(View letterView, int templateId) {

        View contentLayout = letterView.findViewById(R.id.letter);
        contentLayout.setBackgroundResource(letterBackgrounds[templateId]);
        if (templateId == 3) {
            ((TextView) letterView.findViewById(R.id.to)).setTextColor(Color.WHITE);
            ((TextView) letterView.findViewById(R.id.content)).setTextColor(Color.WHITE);
            ((TextView) letterView.findViewById(R.id.from)).setTextColor(Color.WHITE);
            ((TextView) letterView.findViewById(R.id.date)).setTextColor(Color.WHITE);
        } else {
            ((TextView) letterView.findViewById(R.id.to)).setTextColor(ContextCompat.getColor(this, R.color.color_363636));
            ((TextView) letterView.findViewById(R.id.content)).setTextColor(ContextCompat.getColor(this, R.color.color_363636));
            ((TextView) letterView.findViewById(R.id.from)).setTextColor(ContextCompat.getColor(this, R.color.color_363636));
            ((TextView) letterView.findViewById(R.id.date)).setTextColor(ContextCompat.getColor(this, R.color.color_363636));
        }
    }

    final void showReportDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage("确定举报这封信？");
        messageDialog.setNegativeButton("取消", new DismissClickListener(this, messageDialog));
        // Nothing is reported from here directly; the positive button is handed to
        // DismissAndReportClickListener along with the dialog.
        messageDialog.setPositiveButton("确定", new DismissAndReportClickListener(this, messageDialog));
        messageDialog.show();
    }

    final void submitReport() {
        Map<String, String> map = new HashMap<>();
        // Posts a report with reportType "0" and this letter's id as a string; for example, id 42
        // gives reportId "42".
        map.put("reportType", "0");
        map.put("reportId", "" + letterId);
        HttpHelper.post(this, AppConfig.getBaseUrl() + "report", map, new ReportSuccessCallback(this), false);
    }

    final void showDeleteDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage("确定删除这封信？");
        messageDialog.setNegativeButton("取消", new DialogDismissListener(this, messageDialog));
        // The positive button goes to DismissAndShowTipsListener, not straight to deleteLetter.
        messageDialog.setPositiveButton("确定", new DismissAndShowTipsListener(this, messageDialog));
        messageDialog.show();
    }

    final void deleteLetter() {
        final String url = AppConfig.getBaseUrl() + "letter/" + letterId;
        // Sends an HTTP DELETE to letter/<letterId>, and ExitResultCallback receives the response.
        HttpHelper.delete(this, url, new ExitResultCallback(this), false);
    }
}
