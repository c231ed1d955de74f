/*
 * Drives the resend countdown on the login screen's send-code button. Each tick rewrites its
 * label, and when the timer finishes the plain label, colour and clickability come back.
 */
package com.quatenor.gk.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.quatenor.gk.R;

class LoginCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    LoginCountDownTimer(LoginActivity loginActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = loginActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms remaining shows as 59s.
        this.activity.sendCodeButton.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
    }

    @Override
    public void onFinish() {
        this.activity.sendCodeButton.setText("重新发送");
        this.activity.sendCodeButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_6B3155));
        this.activity.sendCodeButton.setClickable(true);
    }
}
