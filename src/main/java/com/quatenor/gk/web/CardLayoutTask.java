/*
 * Runnable that swaps where grid children 4 and 8 appear: it stores both centres and their
 * difference on the bridge, then moves child 8 by that offset and child 4 by its negation.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.widget.GridView;

class CardLayoutTask implements Runnable {
	final JavascriptBridge bridge;
	final GridView grid;

	CardLayoutTask(JavascriptBridge bridge, GridView grid) {
		this.bridge = bridge;
		this.grid = grid;
	}

	@Override
	public void run() {
		// Child bounds come from layout, so this must run after the grid has laid out at least
		// nine children.
		bridge.animatedView = grid.getChildAt(8);
		View centerView = grid.getChildAt(4);
		bridge.centerCellX = (centerView.getRight() + centerView.getLeft()) / 2;
		bridge.centerCellY = (centerView.getBottom() + centerView.getTop()) / 2;
		bridge.cardCenterX = (bridge.animatedView.getRight() + bridge.animatedView.getLeft()) / 2;
		bridge.cardCenterY = (bridge.animatedView.getBottom() + bridge.animatedView.getTop()) / 2;
		// Example: centre cell at x 300 and card at x 500 give offsetX -200.
		bridge.offsetX = bridge.centerCellX - bridge.cardCenterX;
		bridge.offsetY = bridge.centerCellY - bridge.cardCenterY;
		bridge.animatedView.setTranslationX(bridge.offsetX);
		bridge.animatedView.setTranslationY(bridge.offsetY);
		centerView.setTranslationX(-bridge.offsetX);
		centerView.setTranslationY(-bridge.offsetY);
	}
}
