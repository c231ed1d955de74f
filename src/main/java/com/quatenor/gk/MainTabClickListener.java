/*
 * Decides what the right-hand action button does from the current tab index; the uid given at
 * construction picks the preference file that holds the letter tips flag.
 */
package com.quatenor.gk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.letter.ReplyActivity;
import com.quatenor.gk.web.WebActivity;

class MainTabClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final String uid;

    MainTabClickListener(MainActivity mainActivity, String uid) {
        this.mainActivity = mainActivity;
        this.uid = uid;
    }

    @Override
    public void onClick(View view) {
        if (mainActivity.tabHost.getCurrentTab() == 0) {
            // First tab: drops the more menu below the button itself.
            mainActivity.morePopup.showAsDropDown(mainActivity.rightView2);
        } else if (mainActivity.tabHost.getCurrentTab() == 1) {
            // Letter tab: if today's letter is already written, only the limit dialog shows.
            // Otherwise the tips dialog appears until it is confirmed once, and after that
            // ReplyActivity opens directly.
            if (mainActivity.canWriteLetter) {
                String showLetterTips = PrefsUtil.getString(mainActivity, uid, "showLetterTips", "");
                if (TextUtils.isEmpty(showLetterTips)) {
                    mainActivity.showLetterTipsDialog();
                } else {
                    mainActivity.openPage(ReplyActivity.class);
                }
            } else {
                mainActivity.showWriteLimitDialog();
            }
        } else if (mainActivity.tabHost.getCurrentTab() == 2) {
            // Third tab: opens the prop center page under AppConfig.webBaseUrl in WebActivity.
            Intent intent = new Intent(mainActivity, WebActivity.class);
            intent.putExtra("url", AppConfig.buildUrl(mainActivity, AppConfig.webBaseUrl() + "/h5/prop/center.html"));
            mainActivity.startActivity(intent);
        } else {
            // Any other tab opens a fixed page on the test host.
            Intent intent = new Intent(mainActivity, WebActivity.class);
            intent.putExtra("url", AppConfig.buildUrl(mainActivity, "https://test.page.app.example/api.html"));
            mainActivity.startActivity(intent);
        }
    }
}
