/*
 * Runnable that records grid child 0 as the bridge's selected item and makes its bg view visible;
 * it must run once the grid has children, or getChildAt returns null.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.widget.GridView;

import com.quatenor.gk.R;

// make the first child the highlighted view
class FirstChildHighlightTask implements Runnable {
	final JavascriptBridge bridge;
	final GridView grid;

	FirstChildHighlightTask(JavascriptBridge bridge, GridView grid) {
		this.bridge = bridge;
		this.grid = grid;
	}

	@Override
	public void run() {
		bridge.selectedItemView = grid.getChildAt(0);
		bridge.selectedItemView.findViewById(R.id.bg).setVisibility(View.VISIBLE);
	}
}
