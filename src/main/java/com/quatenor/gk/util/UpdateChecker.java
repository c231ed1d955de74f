/*
 * Runs the in-app update flow. checkUpdate asks the server for the latest version,
 * UpdateResponseHandler calls showUpdateDialog when that version is newer, UpdateClickListener
 * calls startDownload, and a DownloadObserver feeds progress back through updateProgress, which
 * posts a DownloadProgressTask to the UI. Static fields carry state between these steps:
 * downloadAllowed lets each shown dialog start one download, updateDialogView is the dialog that
 * receives progress, and downloadObserver holds the registered observer. The last alert time and
 * the download id are kept in the "quatenor" preferences file.
 */
package com.quatenor.gk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.login.LoginActivity;

public class UpdateChecker {

    /**
     * Set true when a dialog is shown and cleared by UpdateClickListener after it starts a
     * download, so repeated taps start at most one download.
     */
    static boolean downloadAllowed = false;

    /**
     * Holds the most recently registered observer; each startDownload replaces it.
     */
    public static ContentObserver downloadObserver = null;
    /**
     * Layout of the most recent update dialog; UpdateClickListener passes it to startDownload, so
     * progress lands in this view.
     */
    public static View updateDialogView = null;


    static void startDownload(BaseActivity activity, View view, Uri uri, String
            version) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The APK goes to the app-specific external Downloads directory as myapp_<version>.apk.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "myapp_" + version + ".apk");
        request.setMimeType("application/vnd.android.package-archive");

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context
                .DOWNLOAD_SERVICE);
        long id = dm.enqueue(request);
        // Observation starts right after enqueue, and the returned id filters the progress
        // queries.
        registerObserver(activity, view, dm, id);
        // The id is stored as a string under downloadId.
        PrefsUtil.putString(activity, "quatenor", "downloadId", id + "");
    }

    private static void registerObserver(BaseActivity activity, View view, DownloadManager dm, long id) {
        // With a null Handler, onChange runs on the thread that delivers the notification, which
        // is why progress is posted to a view instead of set directly.
        downloadObserver = new DownloadObserver(null, activity, view, dm, id);
        // Watches the app's downloads, descendants included, so a change to any of them triggers a
        // progress check for this id.
        activity.getContentResolver().registerContentObserver(Uri.parse
                        ("content://downloads/my_downloads"),
                true, downloadObserver);
    }

    static void updateProgress(BaseActivity activity, View view, DownloadManager downloadManager, long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query()
                .setFilterById(id));
        if (cursor != null && cursor.moveToFirst()) {
            int bytesDownload = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager
                    .COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int bytesTotal = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager
                    .COLUMN_TOTAL_SIZE_BYTES));

            View progressView = view.findViewById(R.id.progress);
            TextView percentView = (TextView) view.findViewById(R.id.percent);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            TextView updateView = (TextView) view.findViewById(R.id.update);

            // Double math keeps the fraction before scaling; 3,000,000 of 8,000,000 bytes gives
            // 0.375*100 = 37.5, truncated to 37.
            int percent = (int) (bytesDownload * 1.0 / bytesTotal * 100);
            // Posting through percentView queues the UI update on the main thread.
            percentView.post(new DownloadProgressTask(percentView, percent, progressView, layout, updateView, downloadManager, id, activity));
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null)
            cursor.close();
    }

    public static void checkUpdate(final BaseActivity activity, boolean interactive) {
        if (AppConfig.versionCode == 0) {
            HttpHelper.init(activity);
        }

        // The current versionCode is appended to the path, e.g. support/version/42.
        HttpHelper.get(activity, AppConfig.getBaseUrl() + "support/version/" + AppConfig
                .versionCode, new UpdateResponseHandler(activity, interactive), false);
    }

    static void showUpdateDialog(final BaseActivity activity, int forcedUpgrade,
                                 String versionDesc, String versionName, String downloadUrl, boolean interactive) {
        // 一周提醒一次
        long alertTime = PrefsUtil.getLong(activity, "quatenor", "alertTime", 0);
        long now = System.currentTimeMillis();
        long interval = now - alertTime;
        // Shown if no alert was ever recorded or the last one was over 7 days ago; 7*24*3600*1000
        // is 604,800,000, which fits in int.
        boolean show = (alertTime == 0 || interval > 7 * 24 * 3600 * 1000);
        // A forced upgrade or an interactive check skips the weekly limit.
        if (!show && forcedUpgrade == 0 && !interactive) {
            return;
        }

        // On the login screen only forced upgrades are shown.
        if (activity instanceof LoginActivity && forcedUpgrade == 0) {
            return;
        }
        // The alert time is saved only once the dialog will really be shown.
        PrefsUtil.putLong(activity, "quatenor", "alertTime", now);

        downloadAllowed = true;

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        updateDialogView = activity.getLayoutInflater().inflate(R.layout.update, null);

        TextView title = (TextView) updateDialogView.findViewById(R.id.title);
        TextView message = (TextView) updateDialogView.findViewById(R.id.message);
        TextView update = (TextView) updateDialogView.findViewById(R.id.update);
        TextView cancel = (TextView) updateDialogView.findViewById(R.id.cancel);
        View divider = updateDialogView.findViewById(R.id.divider);
        LinearLayout layout = (LinearLayout) updateDialogView.findViewById(R.id.layout);
        View progressView = updateDialogView.findViewById(R.id.progress);
        TextView percentView = (TextView) updateDialogView.findViewById(R.id.percent);

        title.setText("版本更新 (v" + versionName + ")");
        message.setText(versionDesc);

        builder.setView(updateDialogView);

        // Not cancelable, so with a forced upgrade there is no way to dismiss it; the cancel
        // button and divider appear only when forcedUpgrade is 0.
        builder.setCancelable(false);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();

        // The update button is wired after show, and its listener works on the progress views
        // inflated above.
        update.setOnClickListener(new UpdateClickListener(downloadUrl, versionName, activity, layout, progressView, percentView));
        if (forcedUpgrade == 0) {
            cancel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new DismissListener(dialog));
        }
    }
}
