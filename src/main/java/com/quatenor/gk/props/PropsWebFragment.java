/*
 * Hosts the props page in a JavaScript-enabled WebView with a bridge registered as NativeMethod, a
 * swipe-to-refresh reload, a progress bar and an error layout. PropsWebChromeClient turns page
 * alerts, confirms and prompts into non-cancelable MessageDialogs whose listeners resolve the
 * result. It also animates the progress bar through two chained listeners and launches a file
 * picker whose answer returns through onActivityResult. PropsWebViewClient shares the loadError
 * flag with ErrorRetryListener to show or hide the error layout.
 */
package com.quatenor.gk.props;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FileUtils;
import com.quatenor.gk.views.MessageDialog;
import com.quatenor.gk.web.JavascriptBridge;

import java.io.File;

public class PropsWebFragment extends Fragment {
    View errorLayout;
    WebView webView;
    /**
     * Set by PropsWebViewClient.onReceivedError and cleared by ErrorRetryListener. onPageFinished
     * reads it to decide whether the error layout shows.
     */
    boolean loadError;
    /**
     * Recorded in onCreateView right after the initial load starts.
     */
    long pageStartTime;
    ProgressBar progressBar;
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser. It is answered and cleared in handleFileResult, or
     * answered with null when a newer chooser replaces it.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_props_mine, viewGroup, false);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        this.errorLayout = rootView.findViewById(R.id.error_layout);
        this.webView = (WebView) rootView.findViewById(R.id.webview);
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        // The bridge is built with AppConfig.mainActivity and is exposed to page scripts under the
        // name NativeMethod.
        this.webView.addJavascriptInterface(new JavascriptBridge(AppConfig.mainActivity, this.webView), "NativeMethod");
        this.webView.setWebChromeClient(new PropsWebChromeClient());
        this.webView.setWebViewClient(new PropsWebViewClient(this));
        // The first load goes to the props page on the test or live host through
        // AppConfig.buildUrl. PropsWebViewClient keeps only this exact address loading in place.
        this.webView.loadUrl(AppConfig.buildUrl(AppConfig.mainActivity, "https://" + (AppConfig.isTest ? "test." : "") + "page.example/prop"));
        // Stores this WebView on AppConfig.mainActivity, replacing whatever WebView was stored
        // there before.
        AppConfig.mainActivity.webView = this.webView;
        this.pageStartTime = System.currentTimeMillis();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new PropsRefreshListener(this, swipeRefreshLayout));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 11 is the request code of the file chooser
        if (requestCode == 11) {
            // A picker result that is not OK, or one with no intent, becomes null. The null is
            // still delivered so the page's chooser is not left waiting.
            Uri data = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            if (data == null) {
                handleFileResult(null);
                return;
            }
            // The content URI is resolved to a file path and rewrapped as a file URI. If no path
            // can be resolved, null is delivered, just as for a cancel.
            String path = FileUtils.getFilePath(AppConfig.mainActivity, data);
            if (TextUtils.isEmpty(path)) {
                handleFileResult(null);
            } else {
                handleFileResult(Uri.fromFile(new File(path)));
            }
        }
    }

    /**
     * Delivers the chosen file, or null for none, to whichever callback is pending, then clears it
     * so no callback is answered twice. The array form wraps one file as a one-element array.
     */
    private void handleFileResult(Uri uri) {
        if (this.uploadCallback != null) {
            this.uploadCallback.onReceiveValue(uri);
            this.uploadCallback = null;
        }
        if (this.fileChooserCallback != null) {
            this.fileChooserCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            this.fileChooserCallback = null;
        }
    }

    public class PropsWebChromeClient extends WebChromeClient {
        // outer fragment, used by the progress animation listeners
        final PropsWebFragment fragment = PropsWebFragment.this;

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            MessageDialog messageDialog = new MessageDialog(webView.getContext());
            messageDialog.setTitleText("提示");
            messageDialog.setMessage(message);
            messageDialog.setCancelable(false);
            messageDialog.setPositiveButton("确定", new JsAlertConfirmListener(this, messageDialog, jsResult));
            messageDialog.show();
            // Returning true tells WebView the app will resolve the result itself, so its default
            // dialog is not shown.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            MessageDialog messageDialog = new MessageDialog(webView.getContext());
            messageDialog.setTitleText("提示");
            messageDialog.setMessage(message);
            messageDialog.setCancelable(false);
            messageDialog.setNegativeButton("取消", new JsConfirmCancelListener(this, messageDialog, jsResult));
            messageDialog.setPositiveButton("确定", new JsConfirmOkListener(this, messageDialog, jsResult));
            messageDialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            MessageDialog messageDialog = new MessageDialog(webView.getContext());
            // The prompt message becomes the dialog title. The input is prefilled with the default
            // value, or with an empty string when that value is null or empty.
            messageDialog.setTitleText(message);
            messageDialog.setInputText(TextUtils.isEmpty(defaultValue) ? "" : defaultValue);
            messageDialog.setCancelable(false);
            messageDialog.setNegativeButton("取消", new JsPromptCancelListener(this, messageDialog, jsPromptResult));
            messageDialog.setPositiveButton("确定", new JsPromptOkListener(this, messageDialog, jsPromptResult));
            messageDialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // At 100 the bar animates from its current value to 100 and then fades; below 100 it
            // jumps straight to the new value. For example, reports of 30, 70 and 100 set 30, then
            // set 70, then animate from 70 to 100.
            if (newProgress >= 100) {
                ObjectAnimator animator = ObjectAnimator.ofInt(PropsWebFragment.this.progressBar, "progress", new int[]{PropsWebFragment.this.progressBar.getProgress(), newProgress});
                animator.addListener(new ProgressFadeOutListener(this));
                animator.start();
                return;
            }
            PropsWebFragment.this.progressBar.setProgress(newProgress);
        }

        @Override
        @SuppressLint({"NewApi"})
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // A callback still pending from an earlier chooser is answered with null before it is
            // replaced.
            if (PropsWebFragment.this.fileChooserCallback != null) {
                PropsWebFragment.this.fileChooserCallback.onReceiveValue(null);
            }
            PropsWebFragment.this.fileChooserCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (!(fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0)) {
                String acceptType = fileChooserParams.getAcceptTypes()[0];
                if (TextUtils.isEmpty(acceptType)) {
                    acceptType = "*/*";
                }

                intent.setType(acceptType);
            } else
                intent.setType("*/*");
            // The chooser is started from the fragment, so the result comes back to this
            // fragment's onActivityResult with the same request code.
            PropsWebFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 11);
            return true;
        }
    }
}
