/*
 * Handles a tap on a template card in ContentScanActivity's adapter: it shows this card's check
 * mark, hides the one shown before, and records the choice in the adapter and in the activity.
 */
package com.quatenor.gk.letter;

import android.view.View;

class CardSelectListener implements View.OnClickListener
{
	final int position;
	final ContentScanActivity.TemplateAdapter adapter;
	final ContentScanActivity.TemplateAdapter.TemplateHolder itemHolder;

	CardSelectListener(ContentScanActivity.TemplateAdapter adapter, ContentScanActivity.TemplateAdapter.TemplateHolder holder, int position)
	{
		this.adapter = adapter;
		this.itemHolder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		itemHolder.selectedMark.setVisibility(View.VISIBLE);
		// The identity check keeps the mark visible when the same card is tapped twice.
		if (adapter.checkedMark != null && adapter.checkedMark != itemHolder.selectedMark)
		{
			adapter.checkedMark.setVisibility(View.GONE);
		}
		adapter.checkedMark = itemHolder.selectedMark;
		adapter.selectedIndex = position;
		// templateId is one less than the position, so position 1 gives "0" and position 0 gives
		// "-1".
		adapter.activity.templateId = (position - 1) + "";
		adapter.activity.setPaperStyle(position);
	}
}
