/*
 * Handles taps in the mood colour grid. It hides the hint view, records the tapped position in
 * bridge.cardType and moves the highlight from the previously selected cell to the tapped one. It
 * then recolours and renames the name label of bridge.animatedView from the index-aligned arrays
 * and plays a short pulse.
 */
package com.quatenor.gk.web;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quatenor.gk.R;

class MoodItemClickListener implements AdapterView.OnItemClickListener {
    final JavascriptBridge bridge;
    final View hintView;
    final String[] moodColors;
    final String[] moodNames;

    MoodItemClickListener(JavascriptBridge bridge, View hintView, String[] moodColors, String[] moodNames) {
        this.bridge = bridge;
        this.hintView = hintView;
        this.moodColors = moodColors;
        this.moodNames = moodNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hintView.getVisibility() == View.VISIBLE) {
            hintView.setVisibility(View.INVISIBLE);
        }

        bridge.cardType = position;

        // bridge.selectedItemView must already be non-null on the first tap, or the GONE call
        // below throws.
        if (bridge.selectedItemView != view) {
            view.findViewById(R.id.bg).setVisibility(View.VISIBLE);

            bridge.selectedItemView.findViewById(R.id.bg).setVisibility(View.GONE);
            bridge.selectedItemView = view;
        }

        // The label's background must be a GradientDrawable for the cast on the next line;
        // position 0, for example, gives colour #FF5871 and name 喜悦.
        TextView mood = (TextView) bridge.animatedView.findViewById(R.id.name);
        ((GradientDrawable) mood.getBackground()).setColor(Color.parseColor(moodColors[position]));
        mood.setText(moodNames[position]);

        // Scaling 1 to 1.1 and back to 1 makes a grow-and-return pulse with no net change in size.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(bridge.animatedView, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(bridge.animatedView, "scaleY", 1f, 1.1f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.start();
    }
}
