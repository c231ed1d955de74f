/*
 * Help button of the scan screen: opens StampsDetailActivity with the package title and detail
 * text, which stay null until the package response arrives.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.view.View;

class StampsDetailClickListener implements View.OnClickListener {
    final StampsScanActivity activity;

    StampsDetailClickListener(StampsScanActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StampsDetailActivity.class);
        intent.putExtra("title", activity.title);
        intent.putExtra("detail", activity.detail);
        activity.startActivity(intent);
    }
}
