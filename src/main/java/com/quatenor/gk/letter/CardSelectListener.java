package com.quatenor.gk.letter;

import android.view.View;

/**
 * Marks one template as selected: only one check mark stays visible, because the previously marked
 * view is hidden before the new one is recorded.
 */
class CardSelectListener implements View.OnClickListener
{
	final int position;
	final ContentScanActivity.TemplateAdapter holder;
	final ContentScanActivity.TemplateAdapter.TemplateHolder itemHolder;

	CardSelectListener(ContentScanActivity.TemplateAdapter adapter, ContentScanActivity.TemplateAdapter.TemplateHolder holder, int position)
	{
		this.holder = adapter;
		this.itemHolder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		itemHolder.selectedMark.setVisibility(View.VISIBLE);
		if (holder.defaultView != null && holder.defaultView != itemHolder.selectedMark)
		{
			holder.defaultView.setVisibility(View.GONE);
		}
		holder.defaultView = itemHolder.selectedMark;
		holder.selectedIndex = position;
		// The stored id is one less than the adapter position, so position 1 gives template id
		// "0".
		holder.activity.templateId = (position - 1) + "";
		holder.activity.setPaperStyle(position);
	}
}
