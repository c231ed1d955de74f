/*
 * Gates the login screen's controls on the phone number length. At exactly 11 characters the
 * send-code button, the code field and the login button are enabled; dropping below 11 disables
 * them again. The controlsEnabledOnce flag on LoginActivity records that the enabled state has
 * been reached at least once.
 */
package com.quatenor.gk.login;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.quatenor.gk.R;

class LoginPhoneWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPhoneWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Lengths above 11 match neither branch, so the controls keep whatever state they already
        // had.
        if (charSequence.length() == 11) {
            this.activity.sendCodeButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_6B3155));
            this.activity.sendCodeButton.setEnabled(true);
            this.activity.verifyCodeInput.setEnabled(true);
            this.activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.login_background));
            this.activity.loginButton.setTextColor(Color.WHITE);
            this.activity.loginButton.setEnabled(true);
            this.activity.controlsEnabledOnce = true;
        } else if (charSequence.length() < 11 && this.activity.controlsEnabledOnce) {
            // This branch runs only after the flag has been set, so the first ten digits typed
            // cause no restyling. Disabling starts only when a full number is shortened, e.g. 11
            // characters deleted down to 10.
            this.activity.sendCodeButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_9C9398));
            this.activity.sendCodeButton.setEnabled(false);
            this.activity.verifyCodeInput.setEnabled(false);
            this.activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.login_background_unenabled));
            this.activity.loginButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_C5BFBF));
            this.activity.loginButton.setEnabled(false);
        }
    }
}
