/*
 * Handles the reply to receiveTopLetter. It passes the "result" object to showLetterContent, then
 * enables the top card's letter view, which bindView left disabled, so the card can be flipped.
 */
package com.quatenor.gk.letter;

import android.util.Log;

import com.quatenor.gk.R;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiveCallback implements HttpHelper.HttpCallback
{
	final LetterFragment fragment;

	ReceiveCallback(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		try
		{
			Log.e("dbg", response.toString());
			JSONObject resultData = response.getJSONObject("result");

			fragment.showLetterContent(resultData);
			// Reached only when "result" parses; otherwise the card stays disabled.
			fragment.cardsView.getTopView().findViewById(R.id.letter).setEnabled(true);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error)
	{

	}
}
