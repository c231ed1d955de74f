/*
 * Watches for content changes and, on each one, asks UpdateChecker to re-read the progress of one
 * DownloadManager download into the update dialog view.
 */
package com.quatenor.gk.util;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import com.quatenor.gk.base.BaseActivity;

final class DownloadObserver extends ContentObserver {
  final BaseActivity activity;
  final View view;
  final DownloadManager downloadManager;
  final long id;

  DownloadObserver(Handler handler, BaseActivity activity, View view, DownloadManager dm, long id) {
    super(handler);
    this.activity = activity;
    this.view = view;
    this.downloadManager = dm;
    this.id = id;
  }

  @Override
  public void onChange(boolean selfChange) {
    // Any change under the observed URI lands here, not only changes to this download, so
    // updateProgress filters by id.
    UpdateChecker.updateProgress(activity, view, downloadManager, id);
  }
}
