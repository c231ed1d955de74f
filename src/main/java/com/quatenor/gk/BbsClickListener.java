/*
 * Handles the more menu entry wired to R.id.guide: it closes the popup and opens WebActivity on a
 * forum section page.
 */
package com.quatenor.gk;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.WebActivity;

class BbsClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    BbsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.morePopup.dismiss();
        // The URL goes through AppConfig.buildUrl, and its host gets a "test." prefix when
        // AppConfig.isTest is set.
        String url = AppConfig.buildUrl(mainActivity, "https://" + (AppConfig.isTest ? "test." : "") + "bbs.app.example/h5/section.html?sid=4");
        Intent intent = new Intent(mainActivity, WebActivity.class);
        intent.putExtra("url", url);
        mainActivity.startActivity(intent);
    }
}
