/*
 * Shows the letterbox screen: either a stack of received letters with fetch and reject buttons, or
 * an empty layout with tips and an image. refreshLetters asks the server for the list, and
 * loadLetters either switches to the empty layout or builds a LetterCardAdapter over the new
 * array. Each shown card triggers receiveTopLetter, whose reply goes through showLetterContent and
 * LetterLayoutTask to place the text. Fetch and reject go through sendAction and
 * LetterActionCallback. The helper classes read and write this fragment's package-private fields,
 * so the card stack, the letters array and cardCount are state shared among them.
 */
package com.quatenor.gk.letter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.BaseCardAdapter;
import com.quatenor.gk.views.SwipeCardsView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterFragment extends Fragment
{
	BaseCardAdapter cardAdapter;
	SwipeCardsView cardsView;
	public ImageView discardButton;
	public ImageView fetchButton;
	public ImageView emptyImage;
	WebView islandWebView;
	View bottomLayout;
	View emptyLayout;
	View emptyView, shakeView;
	TextView tipsText, toIslandText;
	VelocityTracker velocityTracker;
	/**
	 * Raw list from the receive endpoint; bindView reads entry i for card i.
	 */
	JSONArray letters;
	/**
	 * Set by loadLetters and decremented by LetterActionCallback; the fetch and discard handlers
	 * act only while it is positive.
	 */
	int cardCount;
	int downY;
	/**
	 * Today's yyyyMMdd date is appended here, so the empty image URL changes once a day.
	 */
	String emptyImageBaseUrl = "https://file.letterbox.example/image/box_empty.png?r=";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.fragment_quatenor, container, false);
		cardsView = layout.findViewById(R.id.swipecardsview);
		discardButton = layout.findViewById(R.id.discard);
		fetchButton = layout.findViewById(R.id.fetch);
		emptyImage = layout.findViewById(R.id.empty_image);
		islandWebView = layout.findViewById(R.id.island);
		islandWebView.loadUrl("https://www.letterbox.example/island.html");
		bottomLayout = layout.findViewById(R.id.bottom);
		emptyLayout = layout.findViewById(R.id.emptyLayout);
		emptyView = layout.findViewById(R.id.empty);
		shakeView = layout.findViewById(R.id.shake);
		tipsText = layout.findViewById(R.id.tips);
		toIslandText = layout.findViewById(R.id.to_island);
		toIslandText.setOnClickListener(new BbsLinkListener(this));

		// Both touch listeners return false, so these buttons get the press scaling and the click
		// handlers below.
		discardButton.setOnTouchListener(new DiscardTouchListener(this));
		fetchButton.setOnTouchListener(new FetchTouchListener(this));

		discardButton.setOnClickListener(new DiscardClickListener(this));

		fetchButton.setOnClickListener(new FetchClickListener(this));

		emptyView.setOnClickListener(new TipsClickListener(this));

		setupEmptyTouch();

		return layout;
	}

	private void setupEmptyTouch()
	{
		emptyView.setOnTouchListener(new LetterSwipeListener(this));

	}

	/**
	 * When the fragment is shown again, lifted cards are reset, a refresh runs if the last one is
	 * older than 30 s, and a pending guide is shown. When it is hidden, a showing guide is
	 * hidden and marked pending.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			//恢复卡片状态
			if (cardsView.getTopView() != null)
			{
				View box = cardsView.getTopView().findViewById(R.id.letter);
				if (box.getTranslationY() != 0)
				{
					box.setTranslationY(0);
				}
			}
			if (emptyLayout.getVisibility() == View.VISIBLE && emptyView.getTranslationY() != 0)
			{
				emptyView.setTranslationY(0);
			}
			// The limit is 30 seconds in milliseconds: 29 s after the last refresh nothing
			// reloads, 31 s after it the list reloads.
			if (System.currentTimeMillis() - AppConfig.lastRefreshTime > 30 * 1000)
			{
				refreshLetters();
			}
			if (AppConfig.mainActivity.quatenorGuidePending)
			{
				AppConfig.mainActivity.showGuideTip(0);
			}
		}
		else
		{
			if (AppConfig.mainActivity.quatenorGuideView != null && AppConfig.mainActivity.quatenorGuideView.getVisibility() == View.VISIBLE)
			{
				AppConfig.mainActivity.quatenorGuideView.setVisibility(View.GONE);
				AppConfig.mainActivity.quatenorGuidePending = true;
			}
		}
	}

	/**
	 * Same reset and 30-second refresh as when the fragment is shown again, without the guide handling.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		//恢复卡片状态
		if (cardsView.getTopView() != null)
		{
			View box = cardsView.getTopView().findViewById(R.id.letter);
			if (box.getTranslationY() != 0)
			{
				box.setTranslationY(0);
			}
		}
		if (emptyLayout.getVisibility() == View.VISIBLE && emptyView.getTranslationY() != 0)
		{
			emptyView.setTranslationY(0);
		}
		if (System.currentTimeMillis() - AppConfig.lastRefreshTime > 30 * 1000)
		{
			refreshLetters();
		}

	}

	/**
	 * Called whenever the empty layout is shown and again on each tap of the empty view; the reply
	 * goes to LetterContentCallback.
	 */
	final void fetchTips()
	{
		String url = AppConfig.getBaseUrl() + "tips";
		HttpHelper.get(AppConfig.mainActivity, url, new LetterContentCallback(this), false);
	}

	private void refreshLetters()
	{
		String url = AppConfig.getBaseUrl() + "receive";
		HttpHelper.get(AppConfig.mainActivity, url, new LetterListCallback(this), false);
	}

	/**
	 * An empty list shows the empty layout. A non-empty list rebuilds the stack only when its
	 * length differs from cardCount, so a refresh returning the same number of letters keeps the
	 * current cards and the old array.
	 */
	void loadLetters(final JSONArray apiList)
	{
		int count = apiList.length();
		if (count == 0)
		{
			fetchTips();
			HttpHelper.loadImage(emptyImage, emptyImageBaseUrl + todayDate(), R.drawable.quatenor_empty);
			bottomLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			if (count > 0 && cardCount != count)
			{
				cardCount = count;
				letters = apiList;

				bottomLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// The stack is made 1.5 times as tall as it is wide, e.g. 600 pixels wide gives
				// 900 tall; this uses the laid-out width.
				cardsView.setLayoutParams(new LinearLayout.LayoutParams(cardsView.getWidth(), (int) (cardsView.getWidth() * 1.5)));
				// A 720-pixel-wide stack gives a scale of 1.2.
				float cardScale = cardsView.getWidth() / 600f;
				cardAdapter = new LetterCardAdapter(this, cardScale);
				// Cards then leave only through swipeTopCard after a server action.
				cardsView.setSwipeEnabled(false);
				cardsView.setCardsSlideListener(new CardSwipeListener(this));
				cardsView.setAdapter(cardAdapter);

				// The guide shows once: an empty stored value triggers it, then a non-empty value
				// is written so later loads skip it.
				if (TextUtils.isEmpty(PrefsUtil.getString(AppConfig.mainActivity, "quatenor_static", "guideQuatenor", "")))
				{
					AppConfig.mainActivity.showGuideTip(0);
					PrefsUtil.putString(AppConfig.mainActivity, "quatenor_static", "guideQuatenor", "false");
				}
			}
		}
	}

	/**
	 * Needs a tagged top card; uses the rid part of the tag, and ReceiveCallback fills the card
	 * with the reply.
	 */
	final void receiveTopLetter()
	{
		String id = (String) cardsView.getTopView().getTag();
		String[] ids = id.split("-");
		String url = AppConfig.getBaseUrl() + "receive/" + ids[0];
		HttpHelper.get(AppConfig.mainActivity, url, new ReceiveCallback(this), false);
	}

	void showLetterContent(JSONObject letterData)
	{
		JSONObject content = null;
		try
		{
			content = letterData.getJSONObject("receiveData")
			                    .getJSONObject("letterContentObj");
			View root = cardsView.getTopView().findViewById(R.id.letter_scan);
			// For a 900-pixel stack at density 2, (900 - 20) * 0.06235 gives about 54.9 pixels per
			// line.
			double lineHeight = 0.06235 * (cardsView.getHeight() - dpToPx(10));
			final TextView to = root.findViewById(R.id.to);
			final TextView content_textview = root.findViewById(R.id.content);
			final TextView foot = root.findViewById(R.id.from);
			final TextView date = root.findViewById(R.id.date);
			// The root's tag marks setup as done, so fonts, margins and spacing are applied only
			// for the first letter shown in that view.
			if (root.getTag() == null)
			{
				Typeface kaishu = Typeface.createFromAsset(AppConfig.mainActivity.getAssets(), "fonts/fzhkaishu.ttf");
				Typeface dateFont = Typeface.createFromAsset(AppConfig.mainActivity.getAssets(), "fonts/FZKTJW.TTF");
				to.setTypeface(kaishu);
				content_textview.setTypeface(kaishu);
				foot.setTypeface(kaishu);
				date.setTypeface(dateFont);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, (int) ((lineHeight - to.getLineHeight()) / 2), 0, 0);
				to.setLayoutParams(layoutParams);
				content_textview.setMaxLines(14);

				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, (int) ((lineHeight - content_textview.getLineHeight()) / 2 + lineHeight), 0, 0);
				content_textview.setLayoutParams(layoutParams);


				// Spacing multiplies the natural line height, so a 40-pixel natural line with
				// 55-pixel rules gives a factor of 1.375.
				float spaceScale = (float) (lineHeight / content_textview.getLineHeight());
				content_textview.setLineSpacing(0, spaceScale);

				root.setTag(1);
			}

			// Cleared first because LetterLayoutTask sets them only for some line counts.
			foot.setText("");
			date.setText("");
			to.setText(FontUtil.buildFontSpans(AppConfig.mainActivity, content.getString("head") + "："));
			content_textview.setText(FontUtil.buildFontSpans(AppConfig.mainActivity, content.getString("body")));
			// Posted so it runs after the body has been laid out and its line count reflects the
			// wrapped text.
			content_textview.post(new LetterLayoutTask(this,content_textview, lineHeight, foot, content, date, letterData));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The action is "1" to fetch or "-1" to reject; LetterActionCallback keeps the action and lid
	 * to decide what to do with the reply.
	 */
	void sendAction(String rid, long lid, String action)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		String url = AppConfig.getBaseUrl() + "receive/" + rid;
		HttpHelper.post(AppConfig.mainActivity, url, params, new LetterActionCallback(this, action, lid), false);
	}

	public int dpToPx(float dp)
	{
		// Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5, which truncates to
		// 28.
		return (int) (dp * AppConfig.mainActivity.getResources().getDisplayMetrics().density + 0.5f);
	}

	final String todayDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}
}
