/*
 * Places the letter's sign-off and date under the body once the body has been laid out. Positions
 * come from the body's line count and the ruled-line height that showLetterContent computed. It
 * runs through post on the body TextView, so getLineCount reflects the wrapped text.
 */
package com.quatenor.gk.letter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FontUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LetterLayoutTask implements Runnable
{
	final LetterFragment fragment;
	final TextView content_textview;
	final double lineHeight;
	final TextView foot;
	final JSONObject contentData;
	final TextView date;
	final JSONObject letterJson;

	LetterLayoutTask(LetterFragment fragment, TextView contentTextview, double lineHeight, TextView foot, JSONObject contentData, TextView date, JSONObject letterJson)
	{
		this.fragment = fragment;
		content_textview = contentTextview;
		this.lineHeight = lineHeight;
		this.foot = foot;
		this.contentData = contentData;
		this.date = date;
		this.letterJson = letterJson;
	}

	@Override
	public void run()
	{
		try
		{
			// 根据正文行数放置落款和日期
			int lineNum = content_textview.getLineCount();
			// Up to 12 body lines leave room for both: the footer goes on the line after the body
			// and the date on the line after that.
			if (lineNum <= 12)
			{
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, (int) (lineHeight * (1 + lineNum) + (lineHeight - foot.getLineHeight()) / 2), 0, 0);
				foot.setLayoutParams(layoutParams);
				foot.setText(FontUtil.buildFontSpans(AppConfig.mainActivity,contentData.getString("foot")));

				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, (int) ((lineHeight - date.getLineHeight()) / 2 + lineHeight * (2 + lineNum)), 0, 0);
				date.setLayoutParams(layoutParams);
				// The first ten characters of createTime, a yyyy-MM-dd prefix, become yyyy.MM.dd.
				date.setText(letterJson.getString("createTime").substring(0, 10).replace("-", "."));
			}
			else if (lineNum == 13)
			{
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, (int) ((lineHeight - foot.getLineHeight()) / 2 + lineHeight * (1 + lineNum)), 0, 0);
				foot.setLayoutParams(layoutParams);
				foot.setText(FontUtil.buildFontSpans(AppConfig.mainActivity, contentData.getString("foot")));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
