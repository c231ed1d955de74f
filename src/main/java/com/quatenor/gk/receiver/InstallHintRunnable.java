/*
 * Switches the update dialog into a hint state. It hides the given layout, shows the progress view
 * and percent text, and sets the text to ask the user to tap the notification bar to install
 * manually.
 */
package com.quatenor.gk.receiver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class InstallHintRunnable implements Runnable
{
    final DownLoadReceiver receiver;
    final LinearLayout layout;
    final View progress;
    final TextView percentText;

    InstallHintRunnable(DownLoadReceiver receiver, LinearLayout layout, View progress, TextView percent)
    {
        this.receiver = receiver;
        this.layout = layout;
        this.progress = progress;
        this.percentText = percent;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the layout's space in the dialog, unlike GONE.
        layout.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.VISIBLE);
        percentText.setText("请手动点击通知栏进行安装");
    }
}
