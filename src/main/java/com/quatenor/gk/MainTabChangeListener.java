/*
 * Updates the title and the right-hand action button whenever the main screen's tab changes,
 * matching the tab id against tabTitles.
 */
package com.quatenor.gk;

import android.view.View;
import android.widget.TabHost;

import com.quatenor.gk.config.AppConfig;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity mainActivity;

    MainTabChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        mainActivity.showTitle(tabId);
        // On the first tab, the button opens the more menu.
        if (tabId.equals(mainActivity.tabTitles[0])) {
            mainActivity.rightView2.setVisibility(View.VISIBLE);
            mainActivity.rightImage2.setImageResource(R.drawable.mail_more);
        } else if (tabId.equals(mainActivity.tabTitles[1])) {
            mainActivity.rightView2.setVisibility(View.VISIBLE);
            // The letter tab shows the write or no-write image according to canWriteLetter.
            mainActivity.rightImage2.setImageResource(
                    mainActivity.canWriteLetter ? R.drawable.write_letter : R.drawable.no_write_letter
            );
        } else if (tabId.equals(mainActivity.tabTitles[2])) {
            mainActivity.rightView2.setVisibility(View.GONE);
        } else {
            // The last tab shows the button only when AppConfig.isTest is set, and the third tab
            // always hides it.
            mainActivity.rightView2.setVisibility(!AppConfig.isTest ? View.GONE : View.VISIBLE);
        }
    }
}
