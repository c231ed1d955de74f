package com.quatenor.gk.props;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.JavascriptBridge;
import com.quatenor.gk.web.PropsWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PropsTest extends AppTestBase {

    private PropsWebFragment propsTab(MainActivity main) {
        // Idling the main looper lets the pending fragment transaction commit, so the tab can be
        // found by its tag.
        shadowOf(app.getMainLooper()).idle();
        return (PropsWebFragment) main.getSupportFragmentManager().findFragmentByTag("道具");
    }

    @Test
    public void propsTabShowsTheStoreAndOpensOtherLinksInPropsPages() throws Exception {
        String uid = login("13960000021");
        // Index 2 opens the props tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        PropsWebFragment tab = propsTab(main);
        WebView store = main.webView;
        // The activity's web view is the tab's own, so links are handled by the tab's client.
        assertEquals(tab.webView, store);
        String home = "https://page.example/prop";
        assertEquals(AppConfig.buildUrl(main, home), shadowOf(store).getLastLoadedUrl());
        assertTrue(shadowOf(store).getJavascriptInterface("NativeMethod") instanceof JavascriptBridge);

        WebViewClient client = shadowOf(store).getWebViewClient();
        // The store home page stays in the tab.
        assertFalse(client.shouldOverrideUrlLoading(store, home));
        // Drains activities started during setup, so the next lookup returns only what the link
        // below opens.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        String prop = AppConfig.webBaseUrl() + "/h5/prop/2";
        // A prop page is taken out of the tab into PropsWebActivity, with the URL passed through
        // buildUrl, which adds the uid.
        assertTrue(client.shouldOverrideUrlLoading(store, prop));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PropsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.buildUrl(main, prop), page.getStringExtra("url"));
        assertTrue(page.getStringExtra("url").contains("uid=" + uid));
        // A link on another host also opens a page, but its URL goes out unchanged.
        client.shouldOverrideUrlLoading(store, "https://elsewhere.example/a");
        assertEquals("https://elsewhere.example/a", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void propsTabShowsErrorViewAndReloads() throws Exception {
        login("13960000022");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        PropsWebFragment tab = propsTab(main);
        WebView store = main.webView;
        WebViewClient client = shadowOf(store).getWebViewClient();
        // An error, then the finish of that load, leaves the error view showing.
        client.onReceivedError(store, -2, "net::ERR_FAILED", store.getUrl());
        client.onPageFinished(store, store.getUrl());
        assertEquals(View.VISIBLE, tab.errorLayout.getVisibility());
        // Tapping the error view reloads once, and a finish with no new error hides it.
        tab.errorLayout.performClick();
        assertEquals(1, shadowOf(store).getReloadInvocations());
        client.onPageFinished(store, store.getUrl());
        assertEquals(View.GONE, tab.errorLayout.getVisibility());
    }

    @Test
    public void propsInsUsesThePropAndOpensItsPage() throws Exception {
        login("13960000023");
        // Using the prop costs 10 points.
        int before = points();
        // Id 1 is the prop whose page is /h5/prop/1.
        PropsInsActivity ins = Robolectric.buildActivity(PropsInsActivity.class, new Intent().putExtra("id", 1L)
                .putExtra("propName", "主题信").putExtra("propIntro", "写给一年后的自己")).setup().get();
        assertEquals("写给一年后的自己", ((TextView) ins.findViewById(R.id.propintro)).getText().toString());
        ins.findViewById(R.id.use).performClick();
        waitFor(ins::isFinishing);
        Intent page = shadowOf(ins).getNextStartedActivity();
        assertEquals(PropsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.buildUrl(ins, AppConfig.webBaseUrl() + "/h5/prop/1"), page.getStringExtra("url"));
        assertEquals("写给一年后的自己", page.getStringExtra("propIntro"));
        assertEquals(before - 10, points());
    }
}
