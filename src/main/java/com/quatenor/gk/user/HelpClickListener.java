package com.quatenor.gk.user;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.PropsWebActivity;

/**
 * Opens the help page from the points screen's title bar.
 */
class HelpClickListener implements View.OnClickListener {
    final PointsActivity activity;

    HelpClickListener(PointsActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PropsWebActivity.class);
        intent.putExtra("url", AppConfig.buildUrl(activity, "https://" + (AppConfig.isTest ? "test." : "") + "page.postapp.example/help.html"));
        activity.startActivity(intent);
    }
}
