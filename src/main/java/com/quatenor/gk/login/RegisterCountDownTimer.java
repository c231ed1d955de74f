/*
 * Runs the resend countdown on the register screen's send-code button. Each tick shows the
 * remaining whole seconds, and the plain label comes back when the timer is done.
 */
package com.quatenor.gk.login;

import android.os.CountDownTimer;

class RegisterCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity registerActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = registerActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.sendCodeButton.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
        // Clickability is set to false on every tick and restored only in onFinish, so the button
        // stays blocked for the whole countdown.
        this.activity.sendCodeButton.setClickable(false);
    }

    @Override
    public void onFinish() {
        this.activity.sendCodeButton.setText("重新发送");
        this.activity.sendCodeButton.setClickable(true);
    }
}
