/*
 * Places the foot line and the date under the body text of a preview page, or passes the overflow
 * to the activity as a new page when the text is too long. It reads the laid-out line count of
 * textView and compares it with limits that are one lower on the first page (when pageViews.size()
 * == 1) than on later pages. The date comes from activity.currentDate().
 */
package com.quatenor.gk.letter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenor.gk.util.FontUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理尾部布局
 */
class ContentFootRunnable implements Runnable {
    final ContentScanActivity activity;
    final TextView textView;
    final double lineSpacing;
    final TextView footView;
    final JSONObject footJson;
    final TextView timeView;
    final String text;

    ContentFootRunnable(ContentScanActivity activity, TextView textView, double lineSpacing, TextView footView,
                        JSONObject footJson, TextView timeView, String text) {
        this.activity = activity;
        this.textView = textView;
        this.lineSpacing = lineSpacing;
        this.footView = footView;
        this.footJson = footJson;
        this.timeView = timeView;
        this.text = text;
    }

    @Override
    public void run() {
        // This must run after textView has been laid out, because getLineCount and getLayout
        // reflect the last layout pass.
        try {
            int lineCount = textView.getLineCount();

            // On the first page, up to 12 lines leaves room for both the foot and the date; later
            // pages allow up to 13.
            if (lineCount <= (activity.pageViews.size() == 1 ? 12 : 13)) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The top margin centres the foot in the line slot after the text: half the spare
                // line height plus lineSpacing times the slot index, one slot lower on the first
                // page. For example, with lineSpacing 60, a foot line height of 40 and 10 lines on
                // the first page: 10 + 60 × 11 = 670 px.
                layoutParams.setMargins(0, (int) ((lineSpacing - footView.getLineHeight()) / 2 + lineSpacing * (activity.pageViews.size() == 1 ? lineCount + 1 : lineCount)), 0, 0);
                footView.setLayoutParams(layoutParams);

                footView.setText(FontUtil.buildFontSpans(activity, footJson.getString("foot")));

                RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The date goes one slot below the foot.
                timeParams.setMargins(0, (int) ((lineSpacing - timeView.getLineHeight()) / 2 + lineSpacing * (activity.pageViews.size() == 1 ? lineCount + 2 : lineCount + 1)), 0, 0);
                timeView.setLayoutParams(timeParams);

                timeView.setText(activity.currentDate());
            } else if (lineCount == (activity.pageViews.size() == 1 ? 13 : 14)) {
                // When the text is one line past the limit, the foot still fits here, but the date
                // does not, and addPage is called with null.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) ((lineSpacing - footView.getLineHeight()) / 2 + lineSpacing * (activity.pageViews.size() == 1 ? lineCount + 1 : lineCount)), 0, 0);
                footView.setLayoutParams(layoutParams);

                footView.setText(FontUtil.buildFontSpans(activity, footJson.getString("foot")));

                activity.addPage(null);
            } else if (lineCount == (activity.pageViews.size() == 1 ? 14 : 15)) {
                // When the text is two lines past the limit, neither fits, and addPage receives an
                // empty string.
                activity.addPage("");
            } else if (lineCount > (activity.pageViews.size() == 1 ? 14 : 15)) {
                // getLineEnd(13) is the character offset just after the 14th line. The first 14
                // lines (first page) or 15 lines (later pages) stay here, and everything after is
                // handed to addPage.
                int lastStart = textView.getLayout().getLineEnd(activity.pageViews.size() == 1 ? 13 : 14);
                String lastText = text.substring(lastStart, text.length());
                activity.addPage(lastText);
            }
        } catch (JSONException e) {
            // A missing "foot" key is only logged. By then the foot margin is already set, but no
            // foot text or date has been shown.
            e.printStackTrace();
        }
    }
}
