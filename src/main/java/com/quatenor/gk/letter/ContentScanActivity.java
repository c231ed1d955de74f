package com.quatenor.gk.letter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Previews the written letter page by page, as the reader will show it, and lets the user pick the
 * letter paper before going on to the envelope.
 */
public class ContentScanActivity extends BaseActivity {

    ViewPager pager;
    TextView numView, totalView;
    List<View> pageViews;
    private ContentPagerAdapter pagerAdapter;
    /**
     * The papers by adapter position; the template id sent with the letter is the position minus 1.
     */
    int[] letterBackgrounds = {R.drawable.letter_paper, R.drawable.letter_miaomiao, R.drawable.letter_momei, R.drawable.letter_xingkong};
    String letterId, fromUser, letterJson;
    /**
     * This is the adapter position minus 1, as a string. "-1" is the first paper, and addPage
     * turns it back into a position with + 1.
     */
    String templateId = "-1";
    View templateLayout;
    TextView templateView;
    GridView templateList;
    /**
     * Whether the template panel is expanded.
     */
    boolean templatePanelExpanded;
    /**
     * This makes the pages get built on the first focus only. Later focus changes leave them as
     * they are.
     */
    boolean needsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("信件预览");

        letterId = getIntent().getStringExtra("lid");
        fromUser = getIntent().getStringExtra("fromUser");
        letterJson = getIntent().getStringExtra("content");

        pager = (ViewPager) findViewById(R.id.pager);
        numView = (TextView) findViewById(R.id.num);
        totalView = (TextView) findViewById(R.id.total);
        pageViews = new ArrayList<View>();
        pagerAdapter = new ContentPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // Up to 100 pages on each side stay created instead of being destroyed while the user
        // swipes.
        pager.setOffscreenPageLimit(100);
        pager.addOnPageChangeListener(new ContentPageListener(this));

        templateLayout = findViewById(R.id.template_layout);
        templateView = (TextView) findViewById(R.id.template);
        templateList = (GridView) findViewById(R.id.template_list);
        templateList.setAdapter(new TemplateAdapter(this));
        templateView.setOnClickListener(new ContentArrowClickListener(this));
        findViewById(R.id.next).setOnClickListener(new OpenScanListener(this));

        needsLayout = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The pages are measured on the pager's height, known only after the first layout.
        if (needsLayout) {
            needsLayout = false;
            try {
                // letterJson is the "content" extra. If it has no "body", this ends in the catch
                // and no page is added.
                String body = new JSONObject(letterJson).getString("body");
                String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
                // Indented as the reader will show it, unless the user turned that off.
                if (PrefsUtil.getBoolean(this, uid, "paragraph", true)) body = FontUtil.indentParagraph(body);
                addPage(body);
            } catch (JSONException ex) { ex.printStackTrace();}
        }
    }

    /**
     * Adds a preview page: null a page with only the date, "" one with the signature and the date,
     * otherwise the text, whose overflow ContentFootRunnable moves on to the next page.
     */
    void addPage(String realContent) {
        try {
            JSONObject letterContent = new JSONObject(letterJson);
            View page = getLayoutInflater().inflate(R.layout.read_letter_item, null);
            TextView toContent = (TextView) page.findViewById(R.id.to);
            TextView middleContent = (TextView) page.findViewById(R.id.content);
            TextView fromContent = (TextView) page.findViewById(R.id.from);
            TextView dateView = (TextView) page.findViewById(R.id.date);
            // Pages added later get the paper chosen so far.
            setPageBackground(page, Integer.parseInt(templateId) + 1);
            Typeface kaishu = Typeface.createFromAsset(getAssets(), "fonts/fzhkaishu.ttf");
            Typeface dateFont = Typeface.createFromAsset(getAssets(), "fonts/FZKTJW.TTF");
            toContent.setTypeface(kaishu);
            middleContent.setTypeface(kaishu);
            fromContent.setTypeface(kaishu);
            dateView.setTypeface(dateFont);
            pageViews.add(page);
            pagerAdapter.notifyDataSetChanged();
            totalView.setText(" / " + pageViews.size());

            // The same ruled lines as in the reader: 6.235% of the pager height each.
            double lineHeight = pager.getHeight() * 0.06235;
            if (realContent == null) {
                RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // This centres the text line in the first ruled line. With lineHeight 62 and a
                // text line of 40 px, the margin is 11 px.
                dateParams.setMargins(0, (int)((lineHeight - dateView.getLineHeight()) / 2), 0, 0);
                dateView.setLayoutParams(dateParams);
                dateView.setText(currentDate());
            } else if (realContent == "") {
                RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                signParams.setMargins(0, (int)((lineHeight - fromContent.getLineHeight()) / 2), 0, 0);
                fromContent.setLayoutParams(signParams);
                fromContent.setText(FontUtil.buildFontSpans(this, letterContent.getString("foot")));

                RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The + lineHeight puts the date one ruled line below the signature.
                dateParams.setMargins(0, (int)((lineHeight - dateView.getLineHeight()) / 2 + lineHeight), 0, 0);
                dateView.setLayoutParams(dateParams);
                dateView.setText(currentDate());
            } else {
                // Only the first page has the salutation line and so one body line fewer.
                if (pageViews.size() == 1) {
                    RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headlineParams.setMargins(0, (int)((lineHeight - toContent.getLineHeight()) / 2), 0, 0);
                    toContent.setLayoutParams(headlineParams);
                    toContent.setText(FontUtil.buildFontSpans(this, letterContent.getString("head") + "："));
                    // The body gets 14 lines under the salutation and 15 on later pages, so both
                    // fill the same ruled area.
                    middleContent.setMaxLines(14);

                    RelativeLayout.LayoutParams paraphParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The + lineHeight starts the body on the second ruled line, below the
                    // salutation.
                    paraphParams.setMargins(0, (int)((lineHeight - middleContent.getLineHeight()) / 2 + lineHeight), 0, 0);
                    middleContent.setLayoutParams(paraphParams);
                } else {
                    middleContent.setMaxLines(15);

                    RelativeLayout.LayoutParams paraphParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paraphParams.setMargins(0, (int)((lineHeight - middleContent.getLineHeight()) / 2), 0, 0);
                    middleContent.setLayoutParams(paraphParams);
                }

                // The multiplier stretches each text line to one ruled line. For example, 62.35 /
                // 41 is about 1.52.
                middleContent.setLineSpacing(0, (float)(lineHeight / middleContent.getLineHeight()));
                middleContent.setText(FontUtil.buildFontSpans(this, realContent));
                // This is posted so it runs after the TextView has laid out the text and knows how
                // much of it fits in the max lines.
                middleContent.post(new ContentFootRunnable(this, middleContent, lineHeight, fromContent, letterContent, dateView, realContent));
            }
        } catch (JSONException ex) { ex.printStackTrace();}
    }

    /**
     * Puts the paper at this template position behind every page.
     */
    void setPaperStyle(int position) {
        for (View page : pageViews) {
            setPageBackground(page, position);
        }
    }

    private void setPageBackground(View page, int position) {
        page.findViewById(R.id.letter).setBackgroundResource(letterBackgrounds[position]);
        // The last paper is dark, so the text on it turns white.
        int color = position == 3 ? Color.WHITE : ContextCompat.getColor(this, R.color.color_363636);
        ((TextView) page.findViewById(R.id.to)).setTextColor(color);
        ((TextView) page.findViewById(R.id.content)).setTextColor(color);
        ((TextView) page.findViewById(R.id.from)).setTextColor(color);
        ((TextView) page.findViewById(R.id.date)).setTextColor(color);
    }

    /**
     * Today as the reader writes a letter's date, e.g. 2017.03.05.
     */
    String currentDate() {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    /**
     * The papers to choose from; the chosen one carries a check mark.
     */
    static class TemplateAdapter extends BaseAdapter {
        final ContentScanActivity activity;
        /**
         * The check mark now showing, hidden when another paper is chosen.
         */
        View checkedMark;
        /**
         * Starts at 0, the first paper, which matches templateId "-1".
         */
        int selectedIndex;

        TemplateAdapter(ContentScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.letterBackgrounds.length;
        }

        @Override
        public Object getItem(int position) {
            return activity.letterBackgrounds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TemplateHolder holder;
            // Recycled cells keep their holder in the tag, so findViewById runs only once per
            // cell.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.template_item, parent, false);
                holder = new TemplateHolder();
                holder.paperImage = (ImageView) convertView.findViewById(R.id.template_image);
                holder.selectedMark = convertView.findViewById(R.id.selected_mark);
                convertView.setTag(holder);
            } else {
                holder = (TemplateHolder) convertView.getTag();
            }
            holder.paperImage.setImageResource(activity.letterBackgrounds[position]);
            if (position == selectedIndex) {
                holder.selectedMark.setVisibility(View.VISIBLE);
                // The mark is remembered so the next choice can hide it directly.
                checkedMark = holder.selectedMark;
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, because a recycled cell may now stand for
            // another position.
            convertView.setOnClickListener(new CardSelectListener(this, holder, position));
            return convertView;
        }

        static class TemplateHolder {
            ImageView paperImage;
            View selectedMark;
        }
    }
}
