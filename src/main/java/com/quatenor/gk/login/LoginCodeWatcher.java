/*
 * Keeps the login button in step with the verification code field. Any text enables it with the
 * active background and a white label, and an empty field disables it with the greyed background
 * and colour.
 */
package com.quatenor.gk.login;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.quatenor.gk.R;

class LoginCodeWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginCodeWatcher(LoginActivity loginActivity) {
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
        // Only the current length is checked, so typing, pasting and deleting all take the same
        // path. The early return stops the disabled styling below from overriding the enabled one.
        if (charSequence.length() > 0) {
            this.activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.login_background));
            this.activity.loginButton.setTextColor(Color.WHITE);
            this.activity.loginButton.setEnabled(true);
            return;
        }
        this.activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.login_background_unenabled));
        this.activity.loginButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_C5BFBF));
        this.activity.loginButton.setEnabled(false);
    }
}
