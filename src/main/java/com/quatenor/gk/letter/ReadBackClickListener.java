/*
 * Opens the activity's more menu through showMoreMenu whenever the clicked view is tapped.
 */
package com.quatenor.gk.letter;

import android.view.View;

/**
 * 更多
 */
class ReadBackClickListener implements View.OnClickListener {
    final ReadLetterActivity activity;

    ReadBackClickListener(ReadLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu();
    }
}
