/*
 * Click handler for the install button; it asks DownloadManager for the finished file's URI and
 * opens it with the system package viewer, using the manager, id and activity from its
 * DownloadProgressTask.
 */
package com.quatenor.gk.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
  final DownloadProgressTask progressTask;

  InstallClickListener(DownloadProgressTask downloadProgressTask) {
    this.progressTask = downloadProgressTask;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri uri = progressTask.downloadManager.getUriForDownloadedFile
        (progressTask.id);
    // Nothing happens while the download has no local file.
    if (uri != null) {
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      progressTask.activity.startActivity(intent);
    }
  }
}
