/*
 * Handles the cancel button of a JavaScript prompt dialog. Dismissing the dialog and cancelling
 * the JsPromptResult makes the page's prompt() call return null instead of any text the user
 * typed.
 */
package com.quatenor.gk.props;

import android.view.View;
import android.webkit.JsPromptResult;

import com.quatenor.gk.views.MessageDialog;

class JsPromptCancelListener implements View.OnClickListener {
    final PropsWebFragment.PropsWebChromeClient chromeClient;
    final MessageDialog dialog;
    final JsPromptResult result;

    JsPromptCancelListener(PropsWebFragment.PropsWebChromeClient propsWebChromeClient, MessageDialog messageDialog, JsPromptResult jsPromptResult) {
        this.chromeClient = propsWebChromeClient;
        this.dialog = messageDialog;
        this.result = jsPromptResult;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.result.cancel();
    }
}
