package com.quatenor.gk.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.props.PropsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {
    static final String PAGE = "https://page.letterbox.example/h5/help";

    /**
     * Extras are key, value pairs in order; an odd count throws on the missing value. The page URL
     * always goes under "url", and setup() runs the activity through to resumed.
     */
    static <T extends Activity> T open(Class<T> page, String url, String... extras) {
        Intent intent = new Intent().putExtra("url", url);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Index 0 is the first page; each link the activity takes over stacks a new WebView at the
     * next index.
     */
    static WebView page(WebActivity activity, int index) {
        return (WebView) activity.webContainer.getChildAt(index);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Throws a NullPointerException if the dialog has no view with this id.
     */
    static View click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        return view;
    }

    @Test
    public void loadsTheUrlWithTheBridgeAndShowsTheTitle() {
        WebActivity web = open(WebActivity.class, PAGE);
        WebView view = page(web, 0);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        assertSame(view, ((JavascriptBridge) shadowOf(view).getJavascriptInterface("NativeMethod")).webView);
        // Robolectric does not run pages, so client callbacks are fired by hand; the title bar
        // only takes the WebView title once the page has finished.
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGE);
        assertEquals(view.getTitle(), title(web));
    }

    @Test
    public void linksStackWebViewsAndBackPopsThem() {
        WebActivity web = open(WebActivity.class, PAGE);
        WebView first = page(web, 0);
        WebViewClient client = shadowOf(first).getWebViewClient();
        client.doUpdateVisitedHistory(first, PAGE, false);
        client.onPageFinished(first, PAGE);
        // The back view stays hidden while only one WebView is stacked.
        assertEquals(View.GONE, web.backView.getVisibility());

        // True means the activity took the link itself, opening it in a second WebView instead of
        // the first.
        assertTrue(client.shouldOverrideUrlLoading(first, PAGE + "/more"));
        WebView second = page(web, 1);
        assertEquals(PAGE + "/more", shadowOf(second).getLastLoadedUrl());
        shadowOf(second).getWebViewClient().onPageFinished(second, PAGE + "/more");
        assertEquals(View.VISIBLE, web.backView.getVisibility());

        // Back pops and destroys the top WebView and shows the title of the one below. With one
        // page left the activity must not finish.
        web.backView.performClick();
        assertEquals(1, web.webContainer.getChildCount());
        assertTrue(shadowOf(second).wasDestroyCalled());
        assertEquals(View.GONE, web.backView.getVisibility());
        assertEquals(first.getTitle(), title(web));
        assertFalse(web.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorPageAndRetryReloads() throws Exception {
        WebActivity web = open(WebActivity.class, PAGE);
        WebView view = page(web, 0);
        // The four-argument error callback; -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals("file:///android_asset/html/error.html", shadowOf(view).getLastLoadedUrl());
        // Fails the test if the error page asset the WebView was sent to is not packaged.
        web.getAssets().open("html/error.html").close();
        assertEquals(View.VISIBLE, web.errorLayout.getVisibility());

        // Retry loads the failed URL again, not the error page, and hides the error layout.
        web.errorLayout.performClick();
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, web.errorLayout.getVisibility());
    }

    @Test
    public void jsDialogsAnswerThePage() {
        WebActivity web = open(WebActivity.class, PAGE);
        WebView view = page(web, 0);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();

        JsResult alert = new JsResult(r -> { });
        chrome.onJsAlert(view, PAGE, "已保存", alert);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已保存", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        click(dialog, R.id.dialog_positive);
        assertTrue(alert.getResult());
        assertFalse(dialog.isShowing());

        JsResult confirm = new JsResult(r -> { });
        chrome.onJsConfirm(view, PAGE, "删除吗？", confirm);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_negative);
        assertFalse(confirm.getResult());
        // The same JsResult answered twice: the second click's answer is the one read back.
        chrome.onJsConfirm(view, PAGE, "删除吗？", confirm);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_positive);
        assertTrue(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        chrome.onJsPrompt(view, PAGE, "名字", "小明", prompt);
        dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dialog_input);
        assertEquals("小明", input.getText().toString());
        // The prompt answers with the edited text, not the default it was shown with.
        input.setText("小红");
        click(dialog, R.id.dialog_positive);
        assertEquals("小红", prompt.getStringResult());
    }

    @Test
    public void fileChooserAnswersThePickedFile() {
        WebActivity web = open(WebActivity.class, PAGE);
        WebView view = page(web, 0);
        // One-slot array, so the callback lambda can store the picked files.
        Uri[][] answer = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> answer[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(11, chooser.requestCode);
        assertEquals("*/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/Pictures/a.jpg")));
        assertEquals("file:///sdcard/Pictures/a.jpg", answer[0][0].toString());

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> answer[0] = uris, null);
        // A cancelled pick must hand the callback null.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void propIntroIconOpensTheDetail() {
        // The propIntro extra shows the right icon, and its text is passed on to the detail page.
        WebActivity web = open(WebActivity.class, PAGE, "propIntro", "给一年后的自己写信");
        assertEquals(View.VISIBLE, web.rightView.getVisibility());
        web.rightView.performClick();
        Intent detail = shadowOf(web).getNextStartedActivity();
        PropsDetailActivity page = Robolectric.buildActivity(PropsDetailActivity.class, detail).setup().get();
        assertEquals("给一年后的自己写信", ((TextView) page.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void closingAPageReturnsToMainUnlessAgreementOrUserKnown() {
        WebActivity web = open(WebActivity.class, PAGE);
        // Finishing a page while logged out starts MainActivity.
        web.finish();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());

        // The agreement page is the exception and starts nothing on finish.
        web = open(WebActivity.class, "file:///android_asset/html/agreement.html");
        web.finish();
        assertNull(shadowOf(web).getNextStartedActivity());

        // Static flag, set last so the first two cases above run logged out.
        AppConfig.loggedIn = true;
        web = open(WebActivity.class, PAGE);
        web.finish();
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void propsWebActivityShowsThePropPageGoesBackAndRetries() {
        PropsWebActivity page = open(PropsWebActivity.class, PAGE);
        WebView view = page.webView;
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("NativeMethod") instanceof JavascriptBridge);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // In this activity the error layout appears only once the failed load finishes, and the
        // title then reads "网页无法打开".
        client.onReceivedError(view, -2, "net::ERR_FAILED", PAGE);
        client.onPageFinished(view, PAGE);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        assertEquals("网页无法打开", title(page));
        // A new page start clears the error, so a later finish hides the layout.
        client.onPageStarted(view, PAGE + "/back", null);
        client.onPageFinished(view, PAGE + "/back");
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        client.onReceivedError(view, -2, "net::ERR_FAILED", PAGE);
        client.onPageFinished(view, PAGE);
        // Retry here calls reload(), not loadUrl.
        page.errorLayout.performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        client.onPageFinished(view, PAGE);
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(view.getTitle(), title(page));

        // Back walks the WebView history while it can; only when it cannot does the activity
        // finish.
        shadowOf(view).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(view).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
