package com.quatenor.gk.web;

import android.view.View;
import android.widget.GridView;

/**
 * Measures the center cell (4) and the last cell (8) after layout and swaps their on-screen
 * positions by translation.
 */
class CardLayoutTask implements Runnable {
	final JavascriptBridge activity;
	final GridView grid;

	CardLayoutTask(JavascriptBridge bridge, GridView grid) {
		activity = bridge;
		this.grid = grid;
	}

	@Override
	public void run() {
		activity.animatedView = grid.getChildAt(8);
		View centerView = grid.getChildAt(4);
		// These four fields hold center coordinates, e.g. left 100 and right 300 give x = 200.
		activity.gridColumns = (centerView.getRight() + centerView.getLeft()) / 2;
		activity.gridSpacing = (centerView.getBottom() + centerView.getTop()) / 2;
		activity.cardWidth = (activity.animatedView.getRight() + activity.animatedView.getLeft()) / 2;
		activity.cardHeight = (activity.animatedView.getBottom() + activity.animatedView.getTop()) / 2;
		// The offset is the center cell's center minus cell 8's center; cell 8 moves by it and
		// cell 4 by its negative.
		activity.offsetX = activity.gridColumns - activity.cardWidth;
		activity.offsetY = activity.gridSpacing - activity.cardHeight;
		activity.animatedView.setTranslationX(activity.offsetX);
		activity.animatedView.setTranslationY(activity.offsetY);
		centerView.setTranslationX(-activity.offsetX);
		centerView.setTranslationY(-activity.offsetY);
	}
}
