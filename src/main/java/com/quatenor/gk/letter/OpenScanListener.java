/*
 * Opens the letter scan screen, forwarding the content screen's letter id, sender, letter JSON and
 * template id. The prop id and the target user's UUID are added only when the content screen's own
 * intent carried a non-empty prop id.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class OpenScanListener implements View.OnClickListener {

    final ContentScanActivity activity;

    OpenScanListener(ContentScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LetterScanActivity.class);
        intent.putExtra("lid", activity.letterId);
        intent.putExtra("fromUser", activity.fromUser);
        intent.putExtra("content", activity.letterJson);
        intent.putExtra("templateId", activity.templateId);
        String propId = activity.getIntent().getStringExtra("propId");
        if (!TextUtils.isEmpty(propId)) {
            intent.putExtra("propId", propId);
            intent.putExtra("toUidUUID", activity.getIntent().getStringExtra("toUidUUID"));
        }
        activity.startActivity(intent);
    }
}
