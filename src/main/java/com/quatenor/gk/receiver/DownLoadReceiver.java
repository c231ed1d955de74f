/*
 * Starts the package installer when a download finishes, but only for the download whose id was
 * saved under "downloadId" in the "quatenor" preferences. It first unregisters and clears the
 * content observer held in UpdateChecker.downloadObserver. It then asks DownloadManager for the
 * file's Uri and launches an install view on it. If launching throws, it posts an
 * InstallHintRunnable to the update dialog's views to tell the user to install from the
 * notification bar.
 */
package com.quatenor.gk.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.UpdateChecker;

/**
 * 更新包下载完成后启动安装
 */
public class DownLoadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String savedId = PrefsUtil.getString(context, "quatenor",
                "downloadId", "");

        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // The saved id is a string, so the long is concatenated before comparing; a broadcast
        // without the extra gives -1, and any id that does not match returns here.
        if (!savedId.equals("" + downloadId)) {
            return;
        }

        // Cleared before installing so the observer stops receiving updates for a finished
        // download.
        if (UpdateChecker.downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(
                    UpdateChecker.downloadObserver);
            UpdateChecker.downloadObserver = null;
        }
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        // Null when the download has no successful file, in which case no installer is started.
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (downloadFileUri != null) {
        	try{
        	    intentInstall.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // NEW_TASK is required because a receiver's Context is not an Activity.
                intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件  
                context.startActivity(intentInstall);
        	}catch (Exception e)
        	{
        		e.printStackTrace();
        		// Relies on UpdateChecker.updateDialogView being set. The UI change is posted
        		// through the percent view instead of being applied here directly.
        		LinearLayout layout = (LinearLayout) UpdateChecker.updateDialogView.findViewById(R.id.layout);
        		View progressBar = UpdateChecker.updateDialogView.findViewById(R.id.progress);
        		TextView percent = (TextView) UpdateChecker.updateDialogView.findViewById(R.id.percent);
        		percent.post(new InstallHintRunnable(this, layout, progressBar, percent));
        	}
        }
    }
}
