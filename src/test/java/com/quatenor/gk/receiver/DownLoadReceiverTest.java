package com.quatenor.gk.receiver;

import android.app.DownloadManager;
import android.content.Intent;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.user.SettingsActivity;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.UpdateChecker;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownLoadReceiverTest extends AppTestBase {

    private Intent complete(long id) {
        // Pushes a download-complete for the id and runs pending work. Returns the activity
        // started as a result, or null.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        pass(0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void completedUpdateDownloadStartsTheInstaller() throws Exception {
        // A newer version code makes the check offer an update. The finally block puts it back
        // even if the clicks fail, so later tests see no update.
        server.currentVersionCode = 2;
        // Cleared so the wait below sees this check's dialog and not a leftover one.
        UpdateChecker.updateDialogView = null;
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.update).performClick();
            waitFor(() -> UpdateChecker.updateDialogView != null);
            UpdateChecker.updateDialogView.findViewById(R.id.update).performClick();
        } finally {
            server.currentVersionCode = 1;
        }
        // The update click saved the download id as text. Long.parseLong throws on the empty
        // default if nothing was saved.
        long id = Long.parseLong(PrefsUtil.getString(app, "quatenor", "downloadId", ""));
        DownloadManager downloads = (DownloadManager) app.getSystemService(DownloadManager.class);
        // Only a successful download leads to the installer.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // Other apps' downloads are not ours to install.
        assertNull(complete(id + 1));
        // An unknown id leaves the observer registered; completing our id clears it.
        assertTrue(UpdateChecker.downloadObserver != null);

        Intent installer = complete(id);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer is given the download's content URI, which ends in its id.
        assertTrue(installer.getData().toString().endsWith("/" + id));
        assertNull(UpdateChecker.downloadObserver);
    }
}
