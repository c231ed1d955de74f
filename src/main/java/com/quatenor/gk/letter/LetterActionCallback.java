/*
 * Handles the server reply to a fetch or reject on the top card. On success it decrements the card
 * count and moves a lowered card back up. For action "1" it swipes the card right and opens
 * ReadLetterActivity with the letter id. For action "-1" it toasts the server message and swipes
 * left. When the count reaches zero, the fragment switches to its empty layout.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.views.SwipeCardsView;

import org.json.JSONObject;

class LetterActionCallback implements HttpHelper.HttpCallback
{
	final LetterFragment fragment;
	final String action;
	final long letterId;

	LetterActionCallback(LetterFragment fragment, String action, long letterId)
	{
		this.fragment = fragment;
		this.action = action;
		this.letterId = letterId;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		try
		{
			fragment.cardCount--;
			View box = fragment.cardsView.getTopView().findViewById(R.id.letter);
			// A card lowered by CardFlipListener is put back before it is swiped away.
			if (box.getTranslationY() != 0)
			{
				box.setTranslationY(0);
			}
			if (action.equals("1"))
			{
				//收取信件，跳转阅读信件
				fragment.cardsView.swipeTopCard(SwipeCardsView.Direction.RIGHT);
				fragment.cardsView.getTopView().setVisibility(View.GONE);
				AppConfig.mainActivity.needsRefresh = true;
				Intent intent = new Intent(AppConfig.mainActivity, ReadLetterActivity.class);
				intent.putExtra("lid", letterId);
				fragment.startActivity(intent);
			}
			else if (action.equals("-1"))
			{
				//拒收信件
				Toast.makeText(AppConfig.mainActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
				fragment.cardsView.swipeTopCard(SwipeCardsView.Direction.LEFT);
			}
			// Same empty-state steps as loadLetters with an empty list; the image URL carries
			// today's date.
			if (fragment.cardCount == 0)
			{
				fragment.fetchTips();
				HttpHelper.loadImage(fragment.emptyImage, fragment.emptyImageBaseUrl + fragment.todayDate(), R.drawable.quatenor_empty);
				fragment.bottomLayout.setVisibility(View.GONE);
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing "message" field, is printed and skips the remaining
			// steps.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error)
	{

	}
}
