/*
 * Runnable, posted to the UI thread, that applies one progress percentage to the update dialog: it
 * widens the bar and, at 100, turns the button into an install button backed by
 * InstallClickListener.
 */
package com.quatenor.gk.util;

import android.app.DownloadManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.base.BaseActivity;

final class DownloadProgressTask implements Runnable {
  final TextView percentView;
  final int percent;
  final View progressView;
  final LinearLayout layout;
  final TextView updateView;

  final DownloadManager downloadManager;
  final long id;
  final BaseActivity activity;

  DownloadProgressTask(TextView percentView, int percent,
                       View progressView
      , LinearLayout layout
      , TextView updateView
      , DownloadManager downloadManager, long id, BaseActivity activity) {
    this.percentView = percentView;
    this.percent = percent;
    this.progressView = progressView;
    this.layout = layout;
    this.updateView = updateView;
    this.downloadManager = downloadManager;
    this.id = id;
    this.activity = activity;
  }

  @Override
  public void run() {
    percentView.setText(percent + "%");
    // Bar width is a share of the container's width in integer math; a 400-pixel layout at 37%
    // gives 400*37/100 = 148 pixels.
    progressView.setLayoutParams(new FrameLayout.LayoutParams(layout
        .getWidth() * percent / 100, layout.getHeight()));
    // At exactly 100 the bar and percent text are hidden and the button row comes back, now wired
    // to install instead of download.
    if (percent == 100) {
      updateView.setText("立即安装");
      progressView.setVisibility(View.GONE);
      percentView.setVisibility(View.GONE);
      layout.setVisibility(View.VISIBLE);

      updateView.setOnClickListener(new InstallClickListener
          (this));
    }
  }
}
