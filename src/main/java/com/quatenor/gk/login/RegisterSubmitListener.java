/*
 * Submits the registration on tap, calling RegisterActivity.register only after validateInput
 * returns true for the current form.
 */
package com.quatenor.gk.login;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.validateInput()) {
            this.activity.register();
        }
    }
}
