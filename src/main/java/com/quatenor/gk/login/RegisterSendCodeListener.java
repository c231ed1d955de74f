/*
 * Requests a verification code for the register screen's phone number once
 * LogoutHelper.validateMobile accepts it. A rejected number sends no request.
 */
package com.quatenor.gk.login;

import android.view.View;

import com.quatenor.gk.util.LogoutHelper;

class RegisterSendCodeListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSendCodeListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        String mobile = this.activity.mobileInput.getText().toString();
        if (LogoutHelper.validateMobile(this.activity, mobile)) {
            this.activity.requestVerifyCode(mobile);
        }
    }
}
