/*
 * Slides the activity's template panel up or down on each click; activity.templatePanelExpanded
 * records the current state and the arrow at the end of templateView shows it. The first click
 * also makes the template list visible, and this listener never hides it again.
 */
package com.quatenor.gk.letter;

import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;

/**
 * 展开或收起模板面板
 */
class ContentArrowClickListener implements View.OnClickListener {
    /**
     * Toggles the template panel.
     */
    final ContentScanActivity activity;

    ContentArrowClickListener(ContentScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.templateList.getVisibility() == View.GONE) {
            activity.templateList.setVisibility(View.VISIBLE);
        }

        if (!activity.templatePanelExpanded) {
            // The collapsed offset is the layout height minus the header height, which leaves only
            // the header showing. For example, a 600 px layout with an 80 px header starts at 520
            // and slides to 0.
            ObjectAnimator.ofFloat(activity.templateLayout, "translationY", activity.templateLayout.getHeight() - activity.templateView.getHeight(), 0).start();
            activity.templateView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.down_arrow), null);
            // The flag flips as soon as the animation starts, not when it ends.
            activity.templatePanelExpanded = true;
        } else {
            ObjectAnimator.ofFloat(activity.templateLayout, "translationY", 0, activity.templateLayout.getHeight() - activity.templateView.getHeight()).start();
            activity.templateView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.up_arrow), null);
            activity.templatePanelExpanded = false;
        }
    }
}
