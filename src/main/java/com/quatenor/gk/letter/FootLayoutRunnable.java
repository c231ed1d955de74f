/*
 * Places the foot line and the letter's creation date under the body text of a reading page, or
 * passes the overflow to ReadLetterActivity as a new page when the text is too long. It compares
 * textView's laid-out line count with limits that are one lower on the first page (when
 * pageViews.size() == 1) than on later pages.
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
class FootLayoutRunnable implements Runnable {
    final ReadLetterActivity activity;
    final TextView textView;
    final double lineSpacing;
    final TextView footView;
    final JSONObject footJson;
    final TextView timeView;
    final JSONObject letterJson;
    final String text;

    FootLayoutRunnable(ReadLetterActivity activity, TextView textView, double lineSpacing, TextView footView,
                       JSONObject footJson, TextView timeView, JSONObject letterJson, String text) {
        this.activity = activity;
        this.textView = textView;
        this.lineSpacing = lineSpacing;
        this.footView = footView;
        this.footJson = footJson;
        this.timeView = timeView;
        this.letterJson = letterJson;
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
                // The top margin centres the foot in the slot after the last line: (lineSpacing −
                // line height) / 2 plus lineSpacing times the slot index. For example, with
                // lineSpacing 60, a foot line height of 40 and 10 lines on a later page: 10 + 600
                // = 610 px.
                layoutParams.setMargins(0, (int) ((lineSpacing - footView.getLineHeight()) / 2 + lineSpacing * (activity.pageViews.size() == 1 ? lineCount + 1 : lineCount)), 0, 0);
                footView.setLayoutParams(layoutParams);

                footView.setText(FontUtil.buildFontSpans(activity, footJson.getString("foot")));

                RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The date sits one slot below the foot.
                timeParams.setMargins(0, (int) ((lineSpacing - timeView.getLineHeight()) / 2 + lineSpacing * (activity.pageViews.size() == 1 ? lineCount + 2 : lineCount + 1)), 0, 0);
                timeView.setLayoutParams(timeParams);

                // createTime must have at least ten characters. Its first ten are kept with
                // hyphens turned into dots, so a value starting yyyy-MM-dd shows as yyyy.MM.dd.
                timeView.setText(letterJson.getString("createTime").substring(0, 10).replace("-", "."));
            } else if (lineCount == (activity.pageViews.size() == 1 ? 13 : 14)) {
                // When the text is one line past the limit, only the foot fits here, and
                // addLetterPage gets null.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) ((lineSpacing - footView.getLineHeight()) / 2 + lineSpacing * (activity.pageViews.size() == 1 ? lineCount + 1 : lineCount)), 0, 0);
                footView.setLayoutParams(layoutParams);

                footView.setText(FontUtil.buildFontSpans(activity, footJson.getString("foot")));

                activity.addLetterPage(null);
            } else if (lineCount == (activity.pageViews.size() == 1 ? 14 : 15)) {
                // When the text is two lines past the limit, neither line fits, and an empty
                // string is passed on.
                activity.addLetterPage("");
            } else if (lineCount > (activity.pageViews.size() == 1 ? 14 : 15)) {
                // getLineEnd(13) is the offset just after the 14th line. The first page keeps 14
                // lines, later pages keep 15, and the rest of text starts the next page.
                int lastStart = textView.getLayout().getLineEnd(activity.pageViews.size() == 1 ? 13 : 14);
                String lastText = text.substring(lastStart, text.length());
                activity.addLetterPage(lastText);
            }
        } catch (JSONException e) {
            // A missing "foot" or "createTime" is only logged, which can leave the foot positioned
            // but empty.
            e.printStackTrace();
        }
    }
}
