/*
 * Handles the about entry of the main screen's more menu: it closes the popup, then opens
 * PropsWebActivity with the about page URL passed through AppConfig.buildUrl.
 */
package com.quatenor.gk;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.PropsWebActivity;

class AboutClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    AboutClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.morePopup.dismiss();
        Intent intent = new Intent(mainActivity, PropsWebActivity.class);
        // The host gains a "test." prefix when AppConfig.isTest is set.
        intent.putExtra("url", AppConfig.buildUrl(mainActivity, "https://" + (AppConfig.isTest ? "test." : "") + "page.app.example/about.html"));
        mainActivity.startActivity(intent);
    }
}
