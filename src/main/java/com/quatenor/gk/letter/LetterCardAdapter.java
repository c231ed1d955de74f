/*
 * Supplies the letter cards for the fragment's SwipeCardsView, reading card i from entry i of
 * fragment.letters. bindView fills the inflated item with: a stamp image, a postmark picked by the
 * letter's creation date, the sender name, letter type and sign, and male or female colours. It
 * tags the view with "rid-lid" so the fetch, reject and receive handlers can recover the ids. Text
 * sizes are multiplied by a scale the fragment derives from the card width.
 */
package com.quatenor.gk.letter;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.NameFormatter;
import com.quatenor.gk.views.BaseCardAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class LetterCardAdapter extends BaseCardAdapter
{
	final LetterFragment fragment;
	/**
	 * Card width divided by 600, so pixel sizes written for a 600-pixel card fit the real width.
	 */
	final float cardScale;

	LetterCardAdapter(LetterFragment fragment, float scale)
	{
		this.fragment = fragment;
		this.cardScale = scale;
	}

	@Override
	public int getCount()
	{
		// Follows the fragment's count, which LetterActionCallback lowers after each action.
		return fragment.cardCount;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.letterbox_item;
	}

	@Override
	public void bindView(int position, View view)
	{
		try
		{
			JSONObject apiData = fragment.letters.getJSONObject(position);
			JSONObject letterData = apiData.getJSONObject("receiveData");

			// 配置邮票图片
			ImageView stamp = view.findViewById(R.id.stamp);
			JSONObject stampStyle = letterData.getJSONObject("stampStyle");
			// A size query parameter is appended to the stamp image address.
			HttpHelper.loadImage(stamp, stampStyle.getString("stampStyleImage") + "?s=200");

			// 配置邮戳背景
			ImageView postmark = view.findViewById(R.id.postmark);
			String createTime = letterData.getString("createTime");
			String url = "https://file.letterbox.example/image/postmark";
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(createTime);
				SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd");
				String timeSuffix = timeFormat.format(date);
				// The date part is reformatted as yyyyMMdd, so the file name is the base plus
				// those eight digits plus ".png".
				url = url + timeSuffix + ".png";
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				// An unparseable createTime falls back to a fixed postmark file instead of leaving
				// the image blank.
				url += "20170101.png";
			}
			HttpHelper.loadImage(postmark, url, 0);

			//信件卡片正面文字内容
			JSONObject authorData = letterData.getJSONObject("fromUser");
			int gender = authorData.getInt("gender");
			String name = authorData.getString("name");
			// The typeface is loaded from assets on every bind.
			Typeface kaishu = Typeface.createFromAsset(AppConfig.mainActivity.getAssets(), "fonts/fzhkaishu.ttf");
			TextView author = view.findViewById(R.id.author);
			// At a scale of 0.5, the 36-pixel base gives an 18-pixel name.
			author.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * cardScale);
			author.setText(FontUtil.applyFontToThirdChar(AppConfig.mainActivity, NameFormatter.formatName(name)));

			TextView letterType = view.findViewById(R.id.lettertype);
			letterType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * cardScale);
			letterType.setText(letterData.getString("letterTypeName"));
			View personInfoLayout = view.findViewById(R.id.author_layout);
			View cardPersonInfoLayout = view.findViewById(R.id.fate_layout);
			TextView personSign = view.findViewById(R.id.person_sign);
			personSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * cardScale);
			personSign.setTypeface(kaishu);
			ImageView personPic = view.findViewById(R.id.image);
			// Gender 0 and 1 choose the male or female colour and picture; any other value leaves
			// these views as the layout supplies them.
			if (gender == 0)
			{
				((GradientDrawable) cardPersonInfoLayout.getBackground().mutate()).setColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_male));
				((GradientDrawable) personInfoLayout.getBackground().mutate()).setStroke(AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_0_5dp), ContextCompat.getColor(AppConfig.mainActivity, R.color.color_male));
				personSign.setTextColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_male));
				personPic.setImageResource(R.drawable.letter_male);
			}
			else if (gender == 1)
			{
				((GradientDrawable) cardPersonInfoLayout.getBackground().mutate()).setColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_female));
				((GradientDrawable) personInfoLayout.getBackground().mutate()).setStroke(AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_0_5dp), ContextCompat.getColor(AppConfig.mainActivity, R.color.color_female));
				personSign.setTextColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_female));
				personPic.setImageResource(R.drawable.letter_female);
			}
			String sign = letterData.getString("letterSign");
			personSign.setGravity(Gravity.CENTER);
			personSign.setText(FontUtil.buildFontSpans(AppConfig.mainActivity, sign));

			// Handlers split this tag on "-" and parse the second part as a long, so both ids must
			// be present.
			String tag = apiData.getLong("rid") + "-" + letterData.getLong("lid");
			view.setTag(tag);

			View letterBox = view.findViewById(R.id.letter);
			// The card starts disabled, so it can't be flipped until ReceiveCallback has loaded
			// its content and enables it.
			letterBox.setEnabled(false);

			letterBox.setOnClickListener(new CardFlipListener(this));
		}
		catch (JSONException e)
		{
			// A missing field stops binding at that point; if it comes before the tag, the card
			// has no tag.
			e.printStackTrace();
		}

	}
}
