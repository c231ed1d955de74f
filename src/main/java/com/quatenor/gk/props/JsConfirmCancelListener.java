/*
 * Handles the cancel button of a JavaScript confirm dialog. It dismisses the dialog and cancels
 * the JsResult, so the page's confirm() call returns false.
 */
package com.quatenor.gk.props;

import android.view.View;
import android.webkit.JsResult;

import com.quatenor.gk.views.MessageDialog;

class JsConfirmCancelListener implements View.OnClickListener {
    final PropsWebFragment.PropsWebChromeClient chromeClient;
    final MessageDialog dialog;
    final JsResult result;

    JsConfirmCancelListener(PropsWebFragment.PropsWebChromeClient propsWebChromeClient, MessageDialog messageDialog, JsResult jsResult) {
        this.chromeClient = propsWebChromeClient;
        this.dialog = messageDialog;
        this.result = jsResult;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.result.cancel();
    }
}
