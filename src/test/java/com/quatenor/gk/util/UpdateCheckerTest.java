package com.quatenor.gk.util;

import android.app.DownloadManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.user.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckerTest extends AppTestBase {

    /**
     * Each test starts with the server offering code 2, "2.0.0", and with no dialog left over from
     * an earlier test.
     */
    @Before
    public void newerVersion() {
        server.currentVersionCode = 2;
        server.versionName = "2.0.0";
        UpdateChecker.updateDialogView = null;
    }

    /**
     * Puts the server back to code 1, with no minimum version and no download address.
     */
    @After
    public void sameVersion() {
        server.currentVersionCode = 1;
        server.minVersionCode = 0;
        server.versionName = "1.0.0";
        server.downloadUrl = "";
    }

    /** Runs the action and waits until the version answer has been handled. */
    private void checked(Runnable action) throws Exception {
        // The listener fires for every finished request, so only version requests set done. It is
        // removed afterwards so it cannot affect later checks.
        final boolean[] done = {false};
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            if (request.getUrl().contains("support/version/")) {
                done[0] = true;
            }
        };
        HttpHelper.queue.addRequestFinishedListener(listener);
        action.run();
        waitFor(() -> done[0]);
        HttpHelper.queue.removeRequestFinishedListener(listener);
    }

    private View view(int id) {
        return UpdateChecker.updateDialogView.findViewById(id);
    }

    private SettingsActivity askFromSettings() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        checked(() -> settings.findViewById(R.id.update).performClick());
        return settings;
    }

    @Test
    public void newerVersionShowsTheDialogAtMostWeeklyUnlessAsked() throws Exception {
        login("13960000201");
        checked(() -> Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals("版本更新 (v2.0.0)", ((TextView) view(R.id.title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) view(R.id.message)).getText().toString());
        view(R.id.cancel).performClick();
        assertFalse(UpdateChecker.updateDialogView.isAttachedToWindow());

        // Clears the dialog so a new one would show as non-null. A second start right after the
        // first shows none, but asking from settings still does.
        UpdateChecker.updateDialogView = null;
        checked(() -> Robolectric.buildActivity(MainActivity.class).setup());
        assertNull(UpdateChecker.updateDialogView);
        askFromSettings();
        assertTrue(UpdateChecker.updateDialogView.isAttachedToWindow());
    }

    @Test
    public void forcedUpdateHasNoCancelAndShowsEvenOnTheLoginScreenWithinTheWeek() throws Exception {
        server.minVersionCode = 2;
        // Setting alertTime to now puts the weekly pause in force. A minimum code of 2 still shows
        // the dialog, even before login.
        PrefsUtil.putLong(app, "quatenor", "alertTime", System.currentTimeMillis());
        checked(() -> Robolectric.buildActivity(LoginActivity.class).setup());
        assertTrue(UpdateChecker.updateDialogView.isAttachedToWindow());
        assertEquals(View.GONE, view(R.id.cancel).getVisibility());
    }

    @Test
    public void noNewerVersionSaysLatestWhenAsked() throws Exception {
        // With no newer version, only the toast appears and no dialog.
        server.currentVersionCode = 1;
        askFromSettings();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(UpdateChecker.updateDialogView);
    }

    @Test
    public void updateStartsTheDownloadOfTheServersFile() throws Exception {
        server.downloadUrl = "http://127.0.0.1/gk-2.0.0.apk";
        askFromSettings();
        view(R.id.update).performClick();
        // The download progress replaces the dialog's buttons.
        assertEquals(View.INVISIBLE, view(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.percent).getVisibility());

        // The download id is saved as a string in the "quatenor" prefs.
        long id = Long.parseLong(PrefsUtil.getString(app, "quatenor", "downloadId", ""));
        DownloadManager downloads = (DownloadManager) app.getSystemService(DownloadManager.class);
        // The request must use the download address the server gave.
        assertEquals(Uri.parse(server.downloadUrl), shadowOf(shadowOf(downloads).getRequest(id)).getUri());
        assertTrue(UpdateChecker.downloadObserver != null);
    }
}
