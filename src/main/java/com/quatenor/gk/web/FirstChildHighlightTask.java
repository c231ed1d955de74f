package com.quatenor.gk.web;

import android.view.View;
import android.widget.GridView;

import com.quatenor.gk.R;

// make the first child the highlighted view
class FirstChildHighlightTask implements Runnable {
	/**
	 * Marks grid child 0 as selected and shows its background; posted so the child exists after
	 * layout.
	 */
	final JavascriptBridge activity;
	final GridView grid;

	FirstChildHighlightTask(JavascriptBridge bridge, GridView grid) {
		activity = bridge;
		this.grid = grid;
	}

	@Override
	public void run() {
		activity.selectedItemView = grid.getChildAt(0);
		activity.selectedItemView.findViewById(R.id.bg).setVisibility(View.VISIBLE);
	}
}
