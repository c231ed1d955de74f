/*
 * Opens the agreement page in a WebActivity when the register screen's agreement link is tapped.
 * The address is built from AppConfig.webBaseUrl(), passed through AppConfig.buildUrl and sent as
 * the "url" extra.
 */
package com.quatenor.gk.login;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.WebActivity;

class RegisterAgreementListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterAgreementListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, WebActivity.class);
        intent.putExtra("url", AppConfig.buildUrl(this.activity, AppConfig.webBaseUrl() + "/agreement.html"));
        this.activity.startActivity(intent);
    }
}
