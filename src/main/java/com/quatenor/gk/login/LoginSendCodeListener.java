/*
 * Handles taps on the login send-code button. The typed number is checked by
 * LogoutHelper.validateMobile; if it passes, the button is greyed and made unclickable, then
 * LoginActivity.requestVerifyCode is called.
 */
package com.quatenor.gk.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;
import com.quatenor.gk.util.LogoutHelper;

class LoginSendCodeListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSendCodeListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        String mobile = this.activity.mobileInput.getText().toString();
        if (LogoutHelper.validateMobile(this.activity, mobile)) {
            // Blocking clicks before the request starts keeps a second tap from sending a
            // duplicate request. LoginCountDownTimer.onFinish makes the button clickable again.
            this.activity.sendCodeButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_9C9398));
            this.activity.sendCodeButton.setClickable(false);
            this.activity.requestVerifyCode(mobile);
        }
    }
}
