/*
 * Drives dragging a mood card over a grid and dropping it on a cell. A press on grid position 8
 * records the finger's offset from the centre cell and starts the drag. Moves translate the host's
 * animated view and highlight the cell under the card centre. Release animates the card onto the
 * hit cell and asks for confirmation through a dialog whose listeners take over. All drag state
 * lives in fields of the shared host bridge.
 */
package com.quatenor.gk.web;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.quatenor.gk.R;
import com.quatenor.gk.views.MessageDialog;

class CardDragListener implements View.OnTouchListener {
	final GridView gridView;
	final String jsCallback;
	final JavascriptBridge host;
	final PopupWindow popupWindow;

	CardDragListener(final JavascriptBridge host, final GridView gridView,
			final String jsCallback, final PopupWindow popupWindow) {
		this.host = host;
		this.gridView = gridView;
		this.jsCallback = jsCallback;
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			final int itemPos = gridView.pointToPosition(x, y);
			if (itemPos == 8) {
				// The offset keeps the grab point fixed: pressing at 280 with centerCellX 300
				// gives 20, so x + 20 later tracks the card centre, not the finger.
				host.dragOffsetX = host.centerCellX - x;
				host.dragOffsetY = host.centerCellY - y;
				host.isDragging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!host.isDragging) {
				break;
			}
			// Subtracting the card's centre turns the finger position into a translation relative
			// to the card's own layout position.
			host.animatedView.setTranslationX(x + host.dragOffsetX - host.cardCenterX);
			host.animatedView.setTranslationY(host.dragOffsetY + y
					- host.cardCenterY);
			final Rect rect = new Rect();
			// Only children 0 to 7 are drop targets; the cell holding the card centre shows its bg
			// and hides its name, and every other cell does the reverse.
			for (int i = 0; i < 8; i++) {
				final View view = gridView.getChildAt(i);
				view.getHitRect(rect);
				if (rect.contains(x + host.dragOffsetX, y + host.dragOffsetY)) {
					view.findViewById(R.id.name).setVisibility(View.INVISIBLE);
					view.findViewById(R.id.bg).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.name).setVisibility(View.VISIBLE);
					view.findViewById(R.id.bg).setVisibility(View.INVISIBLE);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!host.isDragging) {
				break;
			}
			final Rect rect2 = new Rect();
			int currentIndex = -1;
			// 判断当前点击的位置，是在哪个view上面
			for (int j = 0; j < 8; j++) {
				gridView.getChildAt(j).getHitRect(rect2);
				if (rect2.contains(x + host.dragOffsetX, y + host.dragOffsetY)) {
					currentIndex = j;
					break;
				}
			}
			// 是否有合适的目标view
			if (currentIndex != -1) {
				host.moodCardView = gridView.getChildAt(currentIndex);
				// 判断是否是中间的block
				if (currentIndex == 4) {
					// Child 4 sends the card back to zero translation, its own layout spot.
					host.dropTranslationX = 0;
					host.dropTranslationY = 0;
				} else {
					final int cardLeft = host.moodCardView.getLeft();
					final int cardRight = host.moodCardView.getRight();
					final int cardTop = host.moodCardView.getTop();
					final int cardBottom = host.moodCardView.getBottom();
					final int moodCenterX = (cardRight + cardLeft) / 2;
					final int moodCenterY = (cardBottom + cardTop) / 2;
					// Translation is target centre minus card centre: a target spanning 0 to 200
					// with cardCenterX 300 gives 100 - 300 = -200.
					host.dropTranslationX = moodCenterX - host.cardCenterX;
					host.dropTranslationY = moodCenterY - host.cardCenterY;

				}
				final ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(
						host.animatedView, "translationX",
						host.animatedView.getTranslationX(), host.dropTranslationX);
				final ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
						host.animatedView, "translationY",
						host.animatedView.getTranslationY(), host.dropTranslationY);
				final AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(translationXAnim, translationYAnim);
				animatorSet.start();
				translationXAnim.addUpdateListener(new DragEndAnimListener(this));
			}
			// Map child index to selection: -1 stays -1, 0 to 3 keep their value, 4 becomes 7 and
			// 5 to 7 shift down by one, so child 6 gives 5.
			if (currentIndex < 4) {
				host.selectedIndex = currentIndex;
			} else if (currentIndex == 4) {
				host.selectedIndex = 7;
			} else {
				host.selectedIndex = currentIndex - 1;
			}

			// With no target hit there is no dialog, only the mood view animation.
			if (host.selectedIndex == -1) {
				host.animateMoodView();
			} else {
				// 询问用户是否替换已有心情卡片
				final MessageDialog dialog = new MessageDialog(host.activity);
				dialog.setMessage("确定要替换这张心情卡片？");
				dialog.setNegativeButton("取消", new CancelClickListener(this, dialog));
				dialog.setPositiveButton("确定", new ConfirmClickListener(this, dialog));
				dialog.setOnCancelListener(new DialogCancelListener(this));
				dialog.setCancelable(false);
				dialog.show();
			}
			host.isDragging = false;
			break;
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
