/*
 * Handles a tap on the update dialog's button: picks the download URI, starts the download through
 * UpdateChecker and swaps the button row for the progress bar and percent text.
 */
package com.quatenor.gk.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.base.BaseActivity;

final class UpdateClickListener implements View.OnClickListener {
  final String downloadUrl;
  final String version;
  final BaseActivity activity;
  final LinearLayout layout;
  final View progressView;
  final TextView percentView;

  UpdateClickListener(String downloadUrl, String version,
                      BaseActivity activity, LinearLayout layout,
                      View progressView, TextView percentView) {
    this.downloadUrl = downloadUrl;
    this.version = version;
    this.activity = activity;
    this.layout = layout;
    this.progressView = progressView;
    this.percentView = percentView;
  }

  @Override
  public void onClick(View view) {
    // Ignored unless a dialog has been shown since the last download started.
    if (!UpdateChecker.downloadAllowed) {
      return;
    }

    Uri uri;
    // An empty or null server URL falls back to a URL built from the version name.
    if (!TextUtils.isEmpty(downloadUrl)) {
      uri = Uri.parse(downloadUrl);
    } else {
      uri = Uri.parse("https://files.myapp.example/app/myapp_" + version + ".apk");
    }
    // Progress goes to UpdateChecker.updateDialogView, the most recently inflated dialog, not to a
    // view held by this listener.
    UpdateChecker.startDownload(activity, UpdateChecker.updateDialogView, uri, version);

    // Cleared after starting, so later taps return early.
    UpdateChecker.downloadAllowed = false;
    layout.setVisibility(View.INVISIBLE);
    progressView.setVisibility(View.VISIBLE);
    percentView.setVisibility(View.VISIBLE);
  }
}
