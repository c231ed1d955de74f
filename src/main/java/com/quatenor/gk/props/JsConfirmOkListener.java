/*
 * Handles the OK button of a JavaScript confirm dialog. It dismisses the dialog and confirms the
 * JsResult, so the page's confirm() call returns true and the script continues.
 */
package com.quatenor.gk.props;

import android.view.View;
import android.webkit.JsResult;

import com.quatenor.gk.views.MessageDialog;

class JsConfirmOkListener implements View.OnClickListener {
    final PropsWebFragment.PropsWebChromeClient chromeClient;
    final MessageDialog dialog;
    final JsResult result;

    JsConfirmOkListener(PropsWebFragment.PropsWebChromeClient propsWebChromeClient, MessageDialog messageDialog, JsResult jsResult) {
        this.chromeClient = propsWebChromeClient;
        this.dialog = messageDialog;
        this.result = jsResult;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.result.confirm();
    }
}
