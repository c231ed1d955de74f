/*
 * Hosts web pages in a stack of WebViews inside webContainer: openUrl creates and adds a WebView
 * with a JavascriptBridge registered as NativeMethod, and back removes and destroys the top one
 * until only the first remains. WebChromeHandler replaces the page's alert, confirm and prompt
 * boxes with MessageDialogs, animates the progress bar to completion and starts a system file
 * picker. The picker's result comes back through onActivityResult and onFileChosen.
 * PropsWebActivity replaces loading, and for it the back, finish and destroy overrides here defer
 * to super.
 */
package com.quatenor.gk.web;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FileUtils;
import com.quatenor.gk.base.ShareActivity;
import com.quatenor.gk.views.MessageDialog;

import java.io.File;

public class WebActivity extends ShareActivity {

    /**
     * Pending file-picker callbacks in single-Uri and array form; onFileChosen answers whichever
     * is set and clears it.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;
    FrameLayout webContainer;
    TextView rightText;
    boolean loadFailed, isRedirecting;
    View errorLayout;
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webContainer = (FrameLayout) findViewById(R.id.webroot);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        errorLayout = findViewById(R.id.error_layout);
        rightText = (TextView) findViewById(R.id.right_text);

        String url = getIntent().getStringExtra("url");
        String propIntro = getIntent().getStringExtra("propIntro");
        // A non-empty propIntro shows a help icon on the right whose click gets propIntro.
        if (!TextUtils.isEmpty(propIntro)) {
            rightView.setVisibility(View.VISIBLE);
            setRightAction(R.drawable.help_info, new OpenDetailClickListener(this, propIntro));
        }

        findViewById(R.id.backlast).setOnClickListener(new BackClickListener(this));

        // Runs after the views above are found, because openUrl adds to webContainer; subclasses
        // may replace openUrl.
        openUrl(url);
    }

    /**
     * Called by ShowRightTextRunnable; each call replaces the previous text and listener.
     */
    public void showRightText(String text, View.OnClickListener listener) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    /**
     * Each call pushes a new WebView on top of webContainer, so later pages cover earlier ones;
     * configureWebView is the hook subclasses override.
     */
    protected void openUrl(String url) {
        WebView webView = new WebView(this);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);

        configureWebView(webView);

        // Registered before loadUrl so the loaded page can already call NativeMethod.postMessage.
        webView.addJavascriptInterface(new JavascriptBridge(this, webView), "NativeMethod");

        webView.setWebChromeClient(new WebChromeHandler());

        webView.loadUrl(url);
        webContainer.addView(webView);
    }

    protected void configureWebView(WebView webView) {
        webView.setWebViewClient(new WebActivityViewClient(this));
    }

    @Override
    public void onBackPressed() {
        if (this instanceof PropsWebActivity) {
            super.onBackPressed();
        } else {
            // With more than one WebView, back destroys the top one and shows the new top's title;
            // e.g. going from 2 views to 1 also hides the back button, and with one view left the
            // activity itself goes back.
            if (webContainer.getChildCount() > 1) {
                WebView webView = (WebView) webContainer.getChildAt(webContainer.getChildCount() - 1);

                webContainer.removeView(webView);

                webView.destroy();

                int count = webContainer.getChildCount();

                WebView last = (WebView) webContainer.getChildAt(count - 1);
                showTitle(last.getTitle());

                if (count == 1)
                    backView.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void finish() {
        if (this instanceof PropsWebActivity) {
            super.finish();
        } else {
            // The bottom WebView's url decides: with no logged-in user, leaving from any page but
            // the agreement page opens MainActivity, and the agreement page closes with the
            // right_out exit animation.
            if (AppConfig.loggedIn == null && !((WebView) webContainer.getChildAt(0)).getUrl().endsWith("/agreement.html"))
                openPage(MainActivity.class);

            super.finish();

            if (((WebView) webContainer.getChildAt(0)).getUrl().endsWith("/agreement.html"))
                overridePendingTransition(0, R.anim.right_out);
        }
    }

    @Override
    protected void onDestroy() {
        if (this instanceof PropsWebActivity) {
            super.onDestroy();
        } else {
            // Destroys the WebViews from the top down, detaching each from the container before
            // destroy.
            int count = webContainer.getChildCount();

            while (count > 0) {
                WebView web = (WebView) webContainer.getChildAt(count - 1);

                webContainer.removeView(web);

                web.destroy();

                count--;
            }

            super.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 11 is the file chooser request started in onShowFileChooser
        if (requestCode == 11) {

            // A cancelled pick, missing data or a path FileUtils cannot resolve all answer with
            // null, so the pending callback is still answered.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result == null) {
                onFileChosen(null);
            } else {
                String path = FileUtils.getFilePath(this, result);
                if (TextUtils.isEmpty(path))
                    onFileChosen(null);
                else
                    onFileChosen(Uri.fromFile(new File(path)));
            }

        }

    }

    /**
     * Each pending callback is answered at most once and then cleared; a null uri reaches the
     * array form as null rather than as an array holding null.
     */
    public void onFileChosen(Uri uri) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallbacks = null;
        }
    }

    /**
     * Each dialog override returns true so the WebView shows no dialog of its own; the JsResult
     * goes to the button listeners, and setCancelable(false) leaves the buttons as the only way
     * out.
     */
    public class WebChromeHandler extends WebChromeClient {
        // outer activity, used by the progress animation listeners
        final WebActivity webActivity = WebActivity.this;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            MessageDialog messageDialog = new MessageDialog(view.getContext());
            messageDialog.setTitleText("提示");
            messageDialog.setMessage(message);
            messageDialog.setCancelable(false);
            messageDialog.setPositiveButton("确定", new JsAlertConfirmListener(this, messageDialog, result));
            messageDialog.show();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            MessageDialog messageDialog = new MessageDialog(view.getContext());
            messageDialog.setTitleText("提示");
            messageDialog.setMessage(message);
            messageDialog.setCancelable(false);
            messageDialog.setNegativeButton("取消", new JsAlertCancelListener(this, messageDialog, result));
            messageDialog.setPositiveButton("确定", new JsConfirmListener(this, messageDialog, result));
            messageDialog.show();

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

            MessageDialog messageDialog = new MessageDialog(view.getContext());
            // The prompt uses the message as its title and presets the input with defaultValue, or
            // an empty string when it has none.
            messageDialog.setTitleText(message);
            messageDialog.setInputText(TextUtils.isEmpty(defaultValue) ? "" : defaultValue);
            messageDialog.setCancelable(false);
            messageDialog.setNegativeButton("取消", new JsPromptCancelListener(this, messageDialog, result));
            messageDialog.setPositiveButton("确定", new JsPromptConfirmListener(this, messageDialog, result));
            messageDialog.show();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar animates from its current value to the end and ProgressFadeListener
            // runs afterwards; below 100 the value is set directly.
            if (newProgress >= 100) {
                ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), newProgress);
                animator.addListener(new ProgressFadeListener(this));
                animator.start();
            } else {
                progressBar.setProgress(newProgress);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // A chooser still waiting is answered with null before the new one is stored, so only
            // one is pending.
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
            }
            filePathCallbacks = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0) {
                i.setType("*/*");
            } else {
                String type = fileChooserParams.getAcceptTypes()[0];
                i.setType(TextUtils.isEmpty(type) ? "*/*" : type);
            }
            // Request code 11 is the one onActivityResult checks for.
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 11);

            return true;
        }
    }

}
