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

/**
 * Drags the card at grid position 8 over the first eight grid cells and, on release, snaps it to
 * the cell under it and asks before replacing that cell's card.
 */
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
				// Stores the offset from the touch point so later moves keep the card under the
				// finger at the same spot.
				host.maxRows = host.gridColumns - x;
				host.hideDelay = host.gridSpacing - y;
				host.isPopupShowing = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!host.isPopupShowing) {
				break;
			}
			// Subtracting the card size turns the finger position into a translation relative to
			// the card's own layout position.
			host.animatedView.setTranslationX(x + host.maxRows - host.cardWidth);
			host.animatedView.setTranslationY(host.hideDelay + y
					- host.cardHeight);
			final Rect rect = new Rect();
			// Assumes at least eight visible children; getChildAt returns null past the last one.
			for (int i = 0; i < 8; i++) {
				final View view = gridView.getChildAt(i);
				view.getHitRect(rect);
				// Hit test uses the card's offset point, not the raw touch, so the highlight
				// follows the card rather than the finger.
				if (rect.contains(x + host.maxRows, y + host.hideDelay)) {
					view.findViewById(R.id.name).setVisibility(View.INVISIBLE);
					view.findViewById(R.id.bg).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.name).setVisibility(View.VISIBLE);
					view.findViewById(R.id.bg).setVisibility(View.INVISIBLE);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!host.isPopupShowing) {
				break;
			}
			final Rect rect2 = new Rect();
			int currentIndex = -1;
			// 判断当前点击的位置，是在哪个view上面
			for (int j = 0; j < 8; j++) {
				gridView.getChildAt(j).getHitRect(rect2);
				if (rect2.contains(x + host.maxRows, y + host.hideDelay)) {
					currentIndex = j;
					break;
				}
			}
			// 是否有合适的目标view
			if (currentIndex != -1) {
				host.moodCardView = gridView.getChildAt(currentIndex);
				// 判断是否是中间的block
				if (currentIndex == 4) {
					host.showDelay = 0;
					host.alphaLevel = 0;
				} else {
					final int cardLeft = host.moodCardView.getLeft();
					final int cardRight = host.moodCardView.getRight();
					final int cardTop = host.moodCardView.getTop();
					final int cardBottom = host.moodCardView.getBottom();
					final int moodCenterX = (cardRight + cardLeft) / 2;
					final int moodCenterY = (cardBottom + cardTop) / 2;
					host.showDelay = moodCenterX - host.cardWidth;
					host.alphaLevel = moodCenterY - host.cardHeight;

				}
				final ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(
						host.animatedView, "translationX",
						host.animatedView.getTranslationX(), host.showDelay);
				final ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(
						host.animatedView, "translationY",
						host.animatedView.getTranslationY(), host.alphaLevel);
				final AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(translationXAnim, translationYAnim);
				animatorSet.start();
				// The listener is added after start, so it only sees frames from then on.
				translationXAnim.addUpdateListener(new DragEndAnimListener(this));
			}
			// Maps cells 0..3 to 0..3, cell 4 to 7, and 5..7 to 4..6; a miss (-1) stays -1.
			if (currentIndex < 4) {
				host.selectedIndex = currentIndex;
			} else if (currentIndex == 4) {
				host.selectedIndex = 7;
			} else {
				host.selectedIndex = currentIndex - 1;
			}

			// A drop outside every cell skips the dialog and only runs the mood animation.
			if (host.selectedIndex == -1) {
				host.animateMoodView();
			} else {
				// 询问用户是否替换已有心情卡片
				final MessageDialog dialog = new MessageDialog(host.activity);
				dialog.setMessage("确定要替换这张心情卡片？");
				dialog.setNegativeButton("取消", new CancelClickListener(this, dialog));
				dialog.setPositiveButton("确定", new ConfirmClickListener(this, dialog));
				dialog.setOnCancelListener(new DialogCancelListener(this));
				// Not cancelable, so the user must pick one of the two buttons.
				dialog.setCancelable(false);
				dialog.show();
			}
			host.isPopupShowing = false;
			break;
		}
		// Returning false leaves the event unconsumed for the grid.
		return false;
	}
}
