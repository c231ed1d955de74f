/*
 * Opens the login agreement page in a PropsWebActivity when the agreement text on the login screen
 * is tapped, picking the test or live host from AppConfig.isTest.
 */
package com.quatenor.gk.login;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.PropsWebActivity;

class LoginAgreementListener extends LoginActivity.AgreementSpan {
    final LoginActivity activity;

    LoginAgreementListener(LoginActivity loginActivity) {
        // AgreementSpan is an inner class of LoginActivity, so its constructor needs the enclosing
        // instance given through this qualified super call.
        loginActivity.super();
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PropsWebActivity.class);
        intent.putExtra("url", AppConfig.buildUrl(this.activity, "https://" + (AppConfig.isTest ? "test." : "") + "page.example/agreement.html"));
        this.activity.startActivity(intent);
    }
}
