/*
 * Resizes the scan activity's letter layout to a 2:3 width-to-height ratio and scales its four
 * text views in proportion to the layout width, with 600 px as the reference width.
 */
package com.quatenor.gk.letter;

import android.util.TypedValue;
import android.widget.LinearLayout;

class LayoutResizeRunnable implements Runnable {

    final LetterScanActivity activity;

    LayoutResizeRunnable(LetterScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This must run after layout, because getWidth returns 0 before that and every size would
        // come out 0; for example, a width of 1080 gives a height of 1620.
        activity.letterLayout.setLayoutParams(new LinearLayout.LayoutParams(activity.letterLayout.getWidth(), (int)(activity.letterLayout.getWidth() * 1.5)));
        // With a width of 1080 the unit is 1.8, so the stamp text becomes 28 × 1.8 = 50.4 px.
        float textSizeUnit = activity.letterLayout.getWidth() / 600f;
        activity.stampView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * textSizeUnit);
        activity.authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * textSizeUnit);
        activity.letterTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * textSizeUnit);
        activity.signView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * textSizeUnit);
    }
}
