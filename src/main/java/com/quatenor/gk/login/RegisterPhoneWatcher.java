/*
 * Enables the register screen's send-code button only while the phone field holds exactly 11
 * characters, switching its text between the active colour and the greyed colour.
 */
package com.quatenor.gk.login;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.quatenor.gk.R;

class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPhoneWatcher(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every other length, shorter or longer, falls through to the disabled styling, so 12
        // characters disable the button just as 10 do.
        if (charSequence.length() == 11) {
            this.activity.sendCodeButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_6B3155));
            this.activity.sendCodeButton.setEnabled(true);
            return;
        }
        this.activity.sendCodeButton.setTextColor(ContextCompat.getColor(this.activity, R.color.color_C4CCD2));
        this.activity.sendCodeButton.setEnabled(false);
    }
}
